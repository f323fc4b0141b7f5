/*
 * Checks the advert detail screen, ResultViewActivity. An advert is opened either from the search
 * result list or directly by setting RequestDataHolder.request_id, and the screen counts as loaded
 * once its ids field shows that id. The first test walks the fields, the thumbnail gallery and the
 * full-screen ImageShowActivity with its counter, rotation and reset, then the call, mail, share,
 * site and map intents. The second posts a house through UserFunctions and checks the hidden rows
 * and the geo fallback for the map.
 */
package ua.evsalor.android.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adds.Advert;
import adds.RequestDataHolder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.MapView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import utils.UserFunctions;

public class AdvertPageTest extends JobTest {

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static ResultViewActivity openAdvert(int id) {
		// The screen is started with an empty intent, so the id must be in the static holder
		// before start.
		RequestDataHolder.request_id = id;
		ResultViewActivity advert = start(ResultViewActivity.class, new Intent());
		// The id is turned into a string with "" + id because the field holds text.
		waitFor(() -> text(advert, R.id.ids).equals("" + id));
		return advert;
	}

	/** The intent the screen started last, unwrapped from a chooser. */
	static Intent started(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Mail and share may arrive wrapped in ACTION_CHOOSER; unwrapping EXTRA_INTENT lets the
		// tests assert on the inner intent either way.
		return Intent.ACTION_CHOOSER.equals(i.getAction()) ? (Intent) i.getParcelableExtra(Intent.EXTRA_INTENT) : i;
	}

	static Bitmap bitmap(View image) {
		// Assumes the ImageView holds a BitmapDrawable; any other drawable makes the cast throw.
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
	}

	/** Waits letting frames pass, so that views are laid out. */
	static void waitLaidOut(BooleanSupplier condition) {
		waitFor(() -> {
			// Each poll advances the main looper clock by 50 ms, so layout passes and delayed work
			// run between checks, which a plain idle would not do.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.getAsBoolean();
		});
	}

	static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point inside the view, 50 ms apart, form a real tap, so the
		// view's own touch handling decides how many activities start.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	@Test
	public void advertFromResultsShowsDetailsGalleryAndActions() {
		RequestDataHolder.street = "Крещатик";
		SearchPostActivity results = start(SearchPostActivity.class, new Intent());
		waitFor(() -> results.ids.contains(1));
		ListView list = (ListView) results.findViewById(R.id.listview);
		int pos = results.ids.indexOf(1);
		// Clicks the row at the index of advert 1 in results.ids, so the order of the results does
		// not matter.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		ResultViewActivity advert = next(results, ResultViewActivity.class);
		waitFor(() -> text(advert, R.id.ids).equals("1"));

		assertEquals("120000 USD за все", text(advert, R.id.price_tittle));
		assertEquals("Иван Петренко", text(advert, R.id.prodavetc_label));
		assertEquals("0501234567", text(advert, R.id.phones));
		assertEquals("Крещатик", text(advert, R.id.street));
		assertEquals("3", text(advert, R.id.rooms));
		assertEquals("5", text(advert, R.id.floor));
		assertEquals("9", text(advert, R.id.floors));
		assertEquals("95 кв.м", text(advert, R.id.sqTotal));
		assertEquals("Просторная квартира в центре, свежий ремонт.", text(advert, R.id.result_description));
		assertEquals(View.GONE, advert.findViewById(R.id.user_firm1).getVisibility());
		assertEquals(View.GONE, advert.findViewById(R.id.sqLand1).getVisibility());

		// gallery: the third photo picked, one tap opens the full-screen gallery once, at that photo
		assertEquals(View.VISIBLE, advert.findViewById(R.id.lt_gallery).getVisibility());
		Gallery gallery = (Gallery) advert.findViewById(R.id.gallery);
		waitLaidOut(() -> gallery.getChildCount() > 0);
		assertEquals(3, gallery.getCount());
		// The second argument turns off the animation; the wait below still lets layout settle on
		// position 2.
		gallery.setSelection(2, false);
		waitLaidOut(() -> gallery.getSelectedItemPosition() == 2);
		tap(advert.findViewById(R.id.switcher));
		ImageShowActivity show = next(advert, ImageShowActivity.class);
		// A second null read proves that one tap started exactly one activity.
		assertNull(shadowOf(advert).getNextStartedActivity());
		// The counter is 1-based: position 2 shows "3/3", next wraps 3 to 1 and back wraps 1 to 3.
		assertEquals("3/3", text(show, R.id.img_counter));
		show.findViewById(R.id.next_btn).performClick();
		assertEquals("1/3", text(show, R.id.img_counter));
		show.findViewById(R.id.back_btn).performClick();
		assertEquals("3/3", text(show, R.id.img_counter));
		Gallery big = (Gallery) show.findViewById(R.id.gallery);
		// Waits until the front image at position 2 is decoded 320 wide; rotating it swaps it to
		// 240x320, so the photo is 320x240.
		waitLaidOut(() -> show.newPos == 2 && show.onFront != null && bitmap(show.onFront).getWidth() == 320);
		show.findViewById(R.id.btn_rotate).performClick();
		assertEquals(240, bitmap(show.onFront).getWidth());
		assertEquals(320, bitmap(show.onFront).getHeight());
		show.findViewById(R.id.btn_reset).performClick();
		// Reset must bring the selected gallery view back to the unrotated width of 320.
		waitLaidOut(() -> big.getSelectedItemPosition() == 2 && bitmap(big.getSelectedView()).getWidth() == 320);
		// Selecting position 0 must move newPos and the counter to "1/3", and next then goes to
		// "2/3".
		big.setSelection(0); // as a swipe to the first photo ends
		waitLaidOut(() -> show.newPos == 0);
		assertEquals("1/3", text(show, R.id.img_counter));
		show.findViewById(R.id.next_btn).performClick();
		assertEquals("2/3", text(show, R.id.img_counter));

		// call, mail, share, site, map
		advert.findViewById(R.id.table_row_phone1).performClick();
		Intent call = started(advert);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0501234567", call.getDataString());
		advert.findViewById(R.id.mail_btn).performClick();
		Intent mail = started(advert);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("demo@listings.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		advert.findViewById(R.id.share_btn).performClick();
		Intent share = started(advert);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Хороший вариант http://listings.example/notice/1.html", share.getStringExtra(Intent.EXTRA_TEXT));
		advert.findViewById(R.id.btn_look_on_site).performClick();
		assertEquals("http://listings.example/notice/1.html", started(advert).getDataString());

		assertEquals(View.VISIBLE, advert.findViewById(R.id.imageView5).getVisibility());
		advert.findViewById(R.id.imageView5).performClick();
		MyMapActivity map = next(advert, MyMapActivity.class);
		MapView mapView = (MapView) map.findViewById(R.id.mapview);
		// E6 values are microdegrees: 50450100 is 50.4501 degrees latitude and 30523400 is 30.5234
		// degrees longitude.
		assertEquals(50450100, mapView.getMapCenter().getLatitudeE6());
		assertEquals(30523400, mapView.getMapCenter().getLongitudeE6());
	}

	/** Posts and activates a country house of a new user: no rooms or floor given (the app sends "0"), 2 floors. */
	static int postHouse(String text) throws Exception {
		UserFunctions server = new UserFunctions();
		String email = "house" + System.nanoTime() + "@listings.example";
		assertTrue(server.registerUser(email, "pw123", "Анна", "Тест", "0501112233", "").getInt("user_id") > 0);
		logIn(email, "pw123");
		Advert a = new Advert();
		a.setNot_source("5");
		a.setNot_section("401");
		a.setNot_region("1");
		a.setNot_district("116");
		a.setNot_street("Речная");
		a.setNot_price("50000");
		a.setNot_priceFor("1");
		a.setNot_floors("2");
		a.setNot_text(text);
		// sendAdd answers with notice_id as a string; the activation row below uses the same "ID:
		// " form as AddAdvertTest.coords, so the new advert can be opened.
		String id = server.sendAdd(a).getString("notice_id");
		HashMap<String, String> row = new HashMap<String, String>();
		row.put("check", "true");
		row.put("not_id", "ID: " + id);
		server.addActivate(new ArrayList<HashMap<String, String>>(List.of(row)));
		// Parsed to int because openAdvert takes the id as a number.
		return Integer.parseInt(id);
	}

	@Test
	public void houseWithoutRoomsShowsFloorsAndMapsByStreetOnly() throws Exception {
		ResultViewActivity advert = openAdvert(postHouse("Дом у реки."));
		// With rooms and floor sent as "0", both rows are hidden while the floors row shows 2.
		assertEquals(View.GONE, advert.findViewById(R.id.rooms1).getVisibility());
		assertEquals(View.GONE, advert.findViewById(R.id.floor1).getVisibility());
		assertEquals(View.VISIBLE, advert.findViewById(R.id.floors1).getVisibility());
		assertEquals("2", text(advert, R.id.floors));

		advert.findViewById(R.id.imageView5).performClick();
		Intent geo = shadowOf(advert).getNextStartedActivity();
		// Without coordinates the map button falls back to a geo query by street alone,
		// "geo:0,0?q=Речная".
		assertEquals(Uri.parse("geo:0,0?q=Речная"), geo.getData());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(geo, 0);
		// Robolectric may resolve nothing; only when an activity resolves must it not be the app's
		// own MyMapActivity.
		if (info != null)
			assertNotEquals(MyMapActivity.class.getName(), info.activityInfo.name);
	}
}
