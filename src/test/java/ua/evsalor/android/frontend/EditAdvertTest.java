/*
 * Tests editing one's own advert and the other actions on its check screen. The own helper creates
 * the advert directly with UserFunctions.sendAdd as a fresh user, optionally after uploading one
 * photo, and open starts AddToCheckActivity with the "add_id" extra. The edit button leads to
 * AddSaveActivity or addZagorodActivity depending on the advert, saving goes through
 * AddAdvertTest.send back to a check screen, and getNewAdd then reads what the server stored.
 */
package ua.evsalor.android.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ua.evsalor.android.frontend.AddAdvertTest.pickPhoto;
import static ua.evsalor.android.frontend.AddAdvertTest.send;
import static ua.evsalor.android.frontend.AddAdvertTest.text;

import adds.Advert;
import adds.RequestDataHolder;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;
import org.robolectric.shadows.ShadowToast;

import utils.JSONParser;
import utils.UserFunctions;

public class EditAdvertTest extends JobTest {

	/** An advert in Киевская as the add form fills it. */
	private static Advert advert(String source, String section, String district, String settle, String street, String price,
			String priceFor) {
		Advert a = new Advert();
		a.setNot_source(source);
		a.setNot_section(section);
		a.setNot_region("1");
		a.setNot_district(district);
		a.setNot_settle(settle);
		a.setNot_street(street);
		a.setNot_price(price);
		a.setNot_priceFor(priceFor);
		return a;
	}

	/** Sends the advert as a new user's own, with one uploaded photo if asked; its id. */
	private static String own(Advert a, boolean photo) throws Exception {
		AddAdvertTest.newUser();
		if (photo)
			a.getPhotoLinks().put(0, new JSONParser().getJSONFromUrl(List.of(AddAdvertTest.jpeg()))
					.getJSONArray("url").getJSONObject(0).getString("photo_id"));
		// Returns notice_id as a string, which open passes as the "add_id" extra.
		return new UserFunctions().sendAdd(a).getString("notice_id");
	}

	/** The check screen of an advert, as the user's advert list opens it. */
	private static AddToCheckActivity open(String id) {
		AddToCheckActivity check = start(AddToCheckActivity.class, new Intent().putExtra("add_id", id));
		waitFor(() -> check.lin.getVisibility() == View.VISIBLE);
		return check;
	}

	@Test
	public void cityRentEditedWithPhotoDeletedAndNewOnesIsSaved() throws Exception {
		Advert rent = advert("3", "201", "113", "11306", "Лесная", "5000", "3");
		rent.setNot_flat("2");
		rent.setNot_build_type("2");
		String id = own(rent, true), oldPhoto = rent.getPhotoLinks().get(0);
		AddToCheckActivity check = open(id);
		check.findViewById(R.id.btnAtcEdic).performClick();
		AddSaveActivity edit = next(check, AddSaveActivity.class);
		// The edit screen counts as loaded once settleSelected equals the settle code 11306 the
		// advert was sent with.
		waitFor(() -> edit.settleSelected == 11306);

		edit.findViewById(R.id.imageView2).performClick();
		// Deleting the first photo marks its slot "empty" rather than removing it.
		waitFor(() -> edit.photo_ids.get(0).equals("empty"));
		edit.findViewById(R.id.imageView11).performClick();
		assertFalse(edit.pd.isShowing());
		// Two new photos go into the second and third buttons, while the first slot stays empty.
		pickPhoto(edit, R.id.btnPhoto2);
		pickPhoto(edit, R.id.btnPhoto3);
		edit.sqTotal.setText("60");
		// The two-letter street "Ле" is refused with a toast and no activity starts, while the
		// three-letter "Лес" below is accepted.
		edit.address.setText("Ле");
		edit.findViewById(R.id.btnAditSave1).performClick();
		assertEquals("Не указана улица", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(edit).peekNextStartedActivity());

		edit.address.setText("Лес");
		AddToCheckActivity saved = send(edit, edit.findViewById(R.id.btnAditSave1));
		assertEquals("Цена: 5000 за месяц", text(saved.addBody1));
		assertEquals("Улица: Лес", text(saved.addBody4));
		assertTrue(text(saved.addBody2).startsWith("Площадь общая/жил/кух: 60/"));
		JSONObject view = new UserFunctions().getNewAdd(id);
		// The build type sent at creation must survive the edit even though the form never set it.
		assertEquals("2", view.getString("not_build_type"));
		JSONArray photos = view.getJSONArray("photo_ids");
		assertEquals(2, photos.length());
		assertNotEquals(photos.getString(0), photos.getString(1));
		// The quotes keep the old id from matching as a substring of a new id; the deleted photo
		// must be gone from the server.
		assertTrue(!photos.toString().contains("\"" + oldPhoto + "\""));
	}

	@Test
	public void countryHouseEditedIsSaved() throws Exception {
		Advert house = advert("5", "401", "106", "10602", "Садовая", "900000", "7");
		house.setNot_unitLand("2");
		house.setNot_sqLand("12");
		AddToCheckActivity check = open(own(house, false));
		check.findViewById(R.id.btnAtcEdic).performClick();
		addZagorodActivity edit = next(check, addZagorodActivity.class);
		assertEquals("Садовая", text(edit.street));
		edit.price.setText("950000");
		edit.sqTotal.setText("130");

		AddToCheckActivity saved = send(edit, edit.findViewById(R.id.btnSendAdd));
		assertEquals("Цена: 950000 за сотку", text(saved.addBody1));
		assertEquals("Площадь дома: 130", text(saved.addBody2));
		assertEquals("Площадь участка: 12 Га", text(saved.addBody3));
	}

	@Test
	public void oneTapOpensPhotosOnceAndPhotosAsOneObjectAreShown() throws Exception {
		String id = own(advert("3", "201", "113", "11306", "Лесная", "5000", "3"), true);
		AddToCheckActivity check = open(id);
		AdvertPageTest.tap(check.findViewById(R.id.switcher));
		assertNotNull(shadowOf(check).getNextStartedActivity());
		assertNull(shadowOf(check).getNextStartedActivity());

		JSONObject view = new UserFunctions().getNewAdd(id);
		// Rewrites not_photos from an array into an object keyed "0", so that onPostExecute is fed
		// the object form of the same photo.
		view.put("not_photos", new JSONObject().put("0", view.getJSONArray("not_photos").get(0)));
		// Links and the big-photo buffer are cleared first, so the counts below come only from
		// this call.
		check.adv.getPhotoLinks().clear();
		RequestDataHolder.photo_buffer_big.clear();
		// Calls the task's onPostExecute directly on the main thread, with the rewritten data and
		// no network request.
		check.new GetAdd().onPostExecute(view);
		assertEquals(1, check.adv.getPhotoLinks().size());
		assertEquals(View.VISIBLE, check.findViewById(R.id.lt_gallery).getVisibility());
	}

	@Test
	public void raiseBySmsSendsAdvertIdTo7062() throws Exception {
		logIn("demo@listings.example", "demo123");
		AddToCheckActivity check = open("1");
		// Logged in as the demo user, the test opens the check screen of advert 1; Button01 asks
		// for confirmation, and OK sends the SMS.
		check.findViewById(R.id.Button01).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("7062", sms.getDestinationAddress());
		assertEquals("MK1", sms.getText());
		// After sending, the check screen finishes itself.
		assertTrue(check.isFinishing());
	}
}
