/*
 * Runs the account screens end to end through the JobTest helpers: registration with a missing
 * field and with a taken address, then a wrong and a right login, saving the login, logging out
 * and the prefilled login after it. The checks read the toast text, the started activities,
 * UILApplication.login, the saved preferences and the shared client's cookie store.
 */
package ua.evsalor.android.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends JobTest {

	/**
	 * The cast to TextView works for the EditText fields too.
	 */
	private static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	/**
	 * Waits until the latest toast has exactly this text, since the server reply arrives
	 * asynchronously.
	 */
	private static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static LoginActivity loginFromHome() {
		ChooserActivity home = start(ChooserActivity.class, null);
		home.findViewById(R.id.btn_chooser_login).performClick();
		return next(home, LoginActivity.class);
	}

	@Test
	public void registerRefusesEmptyFieldAndTakenEmailThenReturnsHome() throws Exception {
		LoginActivity login = loginFromHome();
		login.findViewById(R.id.btnLinkToRegisterScreen).performClick();
		RegisterActivity reg = next(login, RegisterActivity.class);
		// nanoTime makes the address new each run, so the first registration cannot find it taken.
		String email = "reg" + System.nanoTime() + "@listings.example";
		type(reg, R.id.ed_reg_name, "Иван");
		type(reg, R.id.ed_reg_surname, "Петров");
		type(reg, R.id.ed_reg_email, email);
		// With no password typed, the screen refuses at once and starts nothing.
		reg.findViewById(R.id.btnRegister).performClick();
		assertEquals("Не все поля заполненно", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(reg).getNextStartedActivity());

		type(reg, R.id.ed_reg_password, "secret1");
		reg.findViewById(R.id.btnRegister).performClick();
		// A successful registration finishes the screen and returns to the home screen.
		waitFor(() -> reg.isFinishing());
		next(reg, ChooserActivity.class);
		logIn(email, "secret1");

		// A second registration with the same address must be refused, and that screen stays open.
		RegisterActivity again = start(RegisterActivity.class, null);
		type(again, R.id.ed_reg_name, "Пётр");
		type(again, R.id.ed_reg_surname, "Иванов");
		type(again, R.id.ed_reg_email, email);
		type(again, R.id.ed_reg_password, "other22");
		again.findViewById(R.id.btnRegister).performClick();
		waitForToast("Почтовый адрес занят");
		assertFalse(again.isFinishing());
	}

	@Test
	public void logInRefusesWrongPasswordSavesLoginAndLogsOut() {
		LoginActivity login = loginFromHome();
		type(login, R.id.loginEmail, "demo@listings.example");
		type(login, R.id.loginPassword, "wrong");
		login.findViewById(R.id.btnLogin).performClick();
		// The wrong password leaves the login state at 0.
		waitForToast("Не верный логин/пароль");
		assertEquals(0, UILApplication.login);

		type(login, R.id.loginPassword, "demo123");
		login.findViewById(R.id.btnLogin).performClick();
		// A correct login first asks whether to save the login details.
		waitFor(() -> login.alertDialog != null && login.alertDialog.isShowing());
		assertEquals("Сохранить данные авторизации?", shadowOf(login.alertDialog).getMessage());
		login.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> UILApplication.login == 1);
		ChooserActivity home = next(login, ChooserActivity.class);
		assertEquals(View.VISIBLE, home.findViewById(R.id.layChooserAdd).getVisibility());
		home.findViewById(R.id.btn_chooser_add).performClick();
		// The add button passes the demo account's user id, "1".
		assertEquals("1", shadowOf(home).getNextStartedActivity().getStringExtra("user_id"));
		// The saved preferences must not hold the plain password as any value.
		assertFalse(login.getSharedPreferences("mkmedia3.options.app", Context.MODE_PRIVATE)
				.getAll().containsValue("demo123"));

		home.findViewById(R.id.btn_chooser_logOut).performClick();
		assertEquals(0, UILApplication.login);
		assertEquals(View.VISIBLE, home.findViewById(R.id.btn_chooser_login).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.layChooserAdd).getVisibility());
		// Log-out must empty the shared client's cookie store and restore the logged-out buttons.
		assertTrue(UILApplication.httpClient.getCookieStore().getCookies().isEmpty());

		home.findViewById(R.id.btn_chooser_login).performClick();
		LoginActivity next = next(home, LoginActivity.class);
		type(next, R.id.loginEmail, "demo@listings.example");
		// The saved password is filled in again when the login screen reopens.
		assertEquals("demo123", ((EditText) next.findViewById(R.id.loginPassword)).getText().toString());
		next.findViewById(R.id.btnLogin).performClick();
		waitFor(() -> shadowOf(next).peekNextStartedActivity() != null);
		// With the details already saved, the save question is not asked again and the login goes
		// straight home.
		assertNull(next.alertDialog);
		assertEquals(1, UILApplication.login);
		assertEquals(ChooserActivity.class.getName(),
				shadowOf(next).getNextStartedActivity().getComponent().getClassName());
	}
}
