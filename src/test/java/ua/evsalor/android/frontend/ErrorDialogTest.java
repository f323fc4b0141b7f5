/*
 * Tests the connection-lost dialog of ErrorActivity screens. Calling error() shows the dialog and
 * moves UILApplication.login to another code; closing it puts login back and starts the next
 * screen. close checks the message, taps OK, idles the looper and returns the started intent,
 * which is null when nothing starts.
 */
package ua.evsalor.android.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import adds.RequestDataHolder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;

public class ErrorDialogTest extends JobTest {

	private static Intent close(ErrorActivity screen) {
		AlertDialog dialog = (AlertDialog) screen.dialog;
		assertEquals("Потеряна связь с сервером. Попробуйте позже.",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(screen).getNextStartedActivity();
	}

	private static void assertHome(Intent started) {
		assertEquals(ChooserActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void closingSendsHomeLoggedInOrOutByCode() {
		UILApplication.login = 1;
		MyAddPrepareActivity screen = start(MyAddPrepareActivity.class, null);
		// While the dialog is up, login 1 becomes 3; closing restores 1 and goes home.
		screen.error();
		assertEquals(3, UILApplication.login);
		assertHome(close(screen));
		assertEquals(1, UILApplication.login);

		UILApplication.login = 2;
		screen = start(MyAddPrepareActivity.class, null);
		// Login 2 closes to 0, also going home.
		screen.error();
		assertHome(close(screen));
		assertEquals(0, UILApplication.login);

		LoginActivity login = start(LoginActivity.class, null);
		login.onCreateDialog(1).show();
		// On LoginActivity, dialog 1 closes without starting anything or finishing the screen.
		assertNull(close(login));
		assertFalse(login.isFinishing());
	}

	@Test
	public void closingOnSearchReopensItsFormKeepingLogin() {
		String[] forms = { "ua.evsalor.android.frontend.tabcontent.FirstTab",
				"ua.evsalor.android.frontend.tabcontent.FirstTabZagorod" };
		for (int type = 0; type < 2; type++) {
			RequestDataHolder.realty_type_id = type;
			// Type 0 starts with login 1 and goes to 4; type 1 starts with login 0 and goes to 5.
			// Closing restores 1 - type and reopens the form by its action name.
			UILApplication.login = 1 - type;
			SearchPostActivity search = start(SearchPostActivity.class, null);
			// Waits for the search task sAdd to finish, so its result cannot arrive after error().
			waitFor(() -> search.sAdd.getStatus() == AsyncTask.Status.FINISHED);
			search.error();
			assertEquals(4 + type, UILApplication.login);
			assertEquals(forms[type], close(search).getAction());
			assertEquals(1 - type, UILApplication.login);
		}
	}
}
