/*
 * Drives the add-advert flow end to end under Robolectric. A freshly registered user goes from the
 * home screen through the site choice and the category spinners to a fill-in form, types values,
 * attaches a picked JPEG and sends it, and the test then asserts what the check screen shows. The
 * tests call locateAt before form, so a last known GPS fix already exists when the screens run.
 * The helpers are static so that EditAdvertTest and FavouritesTest can reuse them.
 */
package ua.evsalor.android.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adds.RequestDataHolder;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import utils.JSONParser;
import utils.UserFunctions;

public class AddAdvertTest extends JobTest {

	/** Registers a new user of the stand-in server and logs in as that user. */
	static void newUser() throws Exception {
		// The nanoTime suffix makes each run's email new, so registration never collides with a
		// user left by an earlier test.
		String email = "adv" + System.nanoTime() + "@listings.example";
		// The test stops here unless registration answers with a positive user_id; only then does
		// the login below have an account to use.
		assertTrue(new UserFunctions().registerUser(email, "pass123", "Тест", "Тестов", "0501112233", "").getInt("user_id") > 0);
		logIn(email, "pass123");
	}

	static File jpeg() throws Exception {
		File jpeg = File.createTempFile("photo", ".jpg");
		// Writes a 64x48 RGB image as a real JPEG file; the image is all black because a new
		// BufferedImage starts with zero pixels, which is enough for the picker and the upload to
		// read it.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		return jpeg;
	}

	/** Taps a photo button, chooses "С диска" and hands back a small JPEG as the picker would. */
	static void pickPhoto(Activity screen, int button) throws Exception {
		screen.findViewById(button).performClick();
		// The latest dialog is the source chooser the photo button opens; idling the main looper
		// lets the click's posted work start the picker intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent picker = shadowOf(screen).getNextStartedActivity();
		// receiveResult pairs the result with the started picker intent, so the activity gets the
		// file Uri back with RESULT_OK as if the user had chosen it.
		shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg())));
	}

	static void pick(Spinner spinner, String title) {
		// Waits until the spinner is shown and its items are loaded; the index must be above 0, so
		// a title found only at the first slot is never counted as ready.
		waitFor(() -> spinner.getVisibility() == View.VISIBLE && position(spinner, title) > 0);
		spinner.setSelection(position(spinner, title));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int position(Spinner spinner, String title) {
		// Linear search comparing each item with equals; -1 when the title is absent, which the
		// wait in pick treats as not loaded yet.
		for (int i = 0; i < spinner.getCount(); i++)
			if (title.equals(spinner.getItemAtPosition(i)))
				return i;
		return -1;
	}

	static void locateAt(double latitude, double longitude) {
		// The permission is granted on the application before the fix is set, so the app can read
		// the location without being refused.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(latitude);
		here.setLongitude(longitude);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The fix is stored as latitude 50.45, longitude 30.52, but the server reports it as
		// "30.52,50.45", longitude first.
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	/** Home -> add -> city or country -> group, section, region, district and settle -> the form. */
	static <T extends Activity> T form(boolean city, String group, String section, String district, String settle, Class<T> screen) {
		ChooserActivity home = start(ChooserActivity.class, new Intent());
		home.findViewById(R.id.btn_chooser_add).performClick();
		SiteSelectActivity2 site = next(home, SiteSelectActivity2.class);
		// The city choice takes the mkAdd path, anything else zagorodAdd; both handlers accept a
		// null view here.
		if (city)
			site.mkAdd(null);
		else
			site.zagorodAdd(null);
		AddAdvActivity add = next(site, AddAdvActivity.class);
		pick(add.group, group);
		pick(add.section, section);
		pick(add.region, "Киевская");
		pick(add.district, district);
		pick(add.settle, settle);
		// Resetting settle to index 0 must hide the next button, which proves it depends on a
		// settle being chosen; picking the settle again must show it once more.
		add.settle.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, add.next.getVisibility());
		pick(add.settle, settle);
		waitFor(() -> add.next.getVisibility() == View.VISIBLE);
		add.next.performClick();
		// The form class depends on the chosen path: AddFillActivityApp for city groups,
		// addZagorodActivity for country ones.
		return next(add, screen);
	}

	/** Sends the form and opens the check screen it asks for, once the advert is shown. */
	static AddToCheckActivity send(Activity form, View button) {
		button.performClick();
		// Sending works in the background, so the test polls; peek leaves the intent in place so
		// that next can take it.
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		AddToCheckActivity check = next(form, AddToCheckActivity.class);
		// The check screen counts as loaded once its lin container becomes visible.
		waitFor(() -> check.lin.getVisibility() == View.VISIBLE);
		return check;
	}

	static String text(TextView view) {
		return view.getText().toString();
	}

	/** The coordinates the server holds (the search shows them once the advert is active). */
	static String coords(String id) throws Exception {
		// Activates the advert through a one-row list marked "check" "true" with "ID: " before the
		// id; the search only shows active adverts, and the coordinates are read from its first
		// result.
		new UserFunctions().addActivate(new ArrayList<>(List.of(new HashMap<>(Map.of("check", "true", "not_id", "ID: " + id)))));
		return JSONParser.getJSONfromURL("http://listings.example/api/simple/access_key/YOUR_ACCESS_KEY/id/" + id)
				.getJSONArray("results").getJSONObject(0).getString("coords");
	}

	@Test
	public void cityRentWithPhotoAndLocationIsShownOnCheckScreen() throws Exception {
		newUser();
		locateAt(50.45, 30.52);
		AddFillActivityApp fill = form(true, "Аренда", "Квартиры", "Киев", "Печерский", AddFillActivityApp.class);
		// getPosition below needs the price adapter, so the test waits for both adapters to be
		// filled.
		waitFor(() -> fill.adapterPrice != null && fill.adapterBuild != null);
		fill.spinPriceType.setSelection(fill.adapterPrice.getPosition("за месяц"));
		fill.street.setText("Лесная");
		fill.price.setText("5000");
		fill.flat.setText("2");
		fill.sqTotal.setText("54");
		fill.sqLiving.setText("30");
		fill.sqKitchen.setText("9");
		fill.floor.setText("3");
		fill.floors.setText("9");
		fill.text.setText("Светлая квартира");
		pickPhoto(fill, R.id.btnPhoto1);
		fill.checkbox.setChecked(true);

		// send clicks btnSend, waits for the started activity and returns the check screen once it
		// has loaded.
		AddToCheckActivity check = send(fill, fill.btnSend);
		assertEquals("Цена: 5000 за месяц", text(check.addBody1));
		assertEquals("Улица: Лесная", text(check.addBody4));
		assertEquals("Площадь общая/жил/кух: 54/30/9", text(check.addBody2));
		assertEquals("Город/Район: Печерский", text(check.settle));
		// Exactly one entry, from the single pickPhoto call above.
		assertEquals(1, RequestDataHolder.photo_buffer_big.size());
		assertEquals("30.52,50.45", coords(check.adv.getId()));
	}

	@Test
	public void countryHouseWithPhotoAndLocationIsShownOnCheckScreen() throws Exception {
		newUser();
		locateAt(50.51, 30.79);
		addZagorodActivity form = form(false, "Продажа загородной недвижимости", "Дома. Дачи", "Бровары", "Княжичи",
				addZagorodActivity.class);
		// The spinner indices 2 and 1 show up on the check screen as "за сотку" and "Га".
		form.spinNotPriceFor.setSelection(2);
		form.spinNotArea.setSelection(1);
		form.price.setText("900000");
		form.sqTotal.setText("120");
		form.sqArea.setText("12");
		form.street.setText("Садовая");
		form.floors.setText("2");
		form.distance.setText("15");
		form.text.setText("Дом с садом");
		pickPhoto(form, R.id.btnPhoto1);
		form.checkbox.setChecked(true);

		AddToCheckActivity check = send(form, form.findViewById(R.id.btnSendAdd));
		assertEquals("Цена: 900000 за сотку", text(check.addBody1));
		assertEquals("Площадь дома: 120", text(check.addBody2));
		assertEquals("Площадь участка: 12 Га", text(check.addBody3));
		assertEquals("До города: 15", text(check.addBody6));
		assertEquals(1, RequestDataHolder.photo_buffer_big.size());
		assertEquals("30.79,50.51", coords(check.adv.getId()));
	}

	@Test
	public void parkingBelowSaleMinimumIsRefusedAndItsDescriptionIsSaved() throws Exception {
		newUser();
		AddFillActivityApp fill = form(true, "Гаражи и машиноместа", "Гаражи", "Киев", "Оболонский", AddFillActivityApp.class);
		waitFor(() -> fill.adapterPrice != null);
		fill.street.setText("Оболонский проспект");
		fill.flat.setText("1");
		fill.text.setText("Подземный гараж");
		fill.price.setText("5000");
		fill.btnSend.performClick();
		// A price of 5000 is below the 80000 minimum, so sending is refused with a toast; after
		// idling, no activity may have been started.
		assertEquals("Цена должна быть больше 80000 грн.", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(fill).peekNextStartedActivity());

		// 90000 passes the minimum, so the same form now goes through to the check screen.
		fill.price.setText("90000");
		AddToCheckActivity check = send(fill, fill.btnSend);
		assertEquals("Машиноместо: 1", text(check.addBody5));
		assertEquals("Подробности: Подземный гараж", text(check.addBody7));
	}
}
