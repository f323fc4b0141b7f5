/*
 * Drives the "my adverts" screens against the listings server: the logged-in user's active adverts
 * with paging and badges, inactive adverts and their activation, deleting from the detail screen,
 * and how list rows are reused. Tests that need an advert of their own create a fresh user and
 * post one through ownCountryAdvert. They reach the screens from ChooserActivity via myAdverts()
 * and find rows by their "not_id" text with row().
 */
package ua.evsalor.android.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adds.Advert;
import adds.RequestDataHolder;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;

import javax.imageio.ImageIO;

import networkOperations.AddActivate;
import networkOperations.DeleteAdd;
import networkOperations.UploadImage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ua.evsalor.android.frontend.adapter.MyAddActivateRow;
import ua.evsalor.android.frontend.adapter.MyAddRow;
import ua.evsalor.android.frontend.adapter.Row;

import utils.UserFunctions;

public class MyAdvertsTest extends JobTest {

	@Test
	public void cityListPagesOnScrollMarksBadgesAndOpensAnAdvert() throws Exception {
		logIn("demo@listings.example", "demo123");
		MyAddPrepareActivity prepare = myAdverts();
		prepare.mkAdd(null);
		MyAddActivity mine = next(prepare, MyAddActivity.class);
		// The first page arrives from a background task, so the list is still empty right after
		// the screen opens.
		waitFor(() -> mine.addList.size() > 0);
		assertNotNull(row(mine.addList, "ID: 24"));
		// The list holds active adverts only; ID 17 belongs to the account but is not listed.
		assertNull("inactive advert listed", row(mine.addList, "ID: 17"));

		ListView list = (ListView) mine.findViewById(R.id.list);
		list.setSelection(list.getCount() - 2); // the last advert: the loading row takes no selection
		// Selecting near the end asks for the next page; ID 1 only appears once that page has been
		// added.
		waitFor(() -> row(mine.addList, "ID: 1") != null);
		// The status column carries the badge drawable id as a string, or "0" when the advert has
		// no badge, as ID 2 shows.
		assertEquals("" + R.drawable.vip, row(mine.addList, "ID: 1").get("status"));
		assertEquals("" + R.drawable.prem, row(mine.addList, "ID: 8").get("status"));
		assertEquals("" + R.drawable.up, row(mine.addList, "ID: 5").get("status"));
		assertEquals("0", row(mine.addList, "ID: 2").get("status"));

		int pos = mine.addList.indexOf(row(mine.addList, "ID: 1"));
		// The tap passes the row's index in addList as both position and id.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		AddToCheckActivity advert = next(mine, AddToCheckActivity.class);
		// lin turns visible once the advert's details have loaded.
		waitFor(() -> advert.lin.getVisibility() == View.VISIBLE);
		assertEquals("ID: 1 ", advert.id.getText().toString());
		assertEquals("Активно", advert.active.getText().toString());
		assertEquals(" Примиумное", advert.premium.getText().toString());
		// The detail screen fills RequestDataHolder.photo_buffer_big with the advert's large
		// photos; this advert has three.
		assertEquals(3, RequestDataHolder.photo_buffer_big.size());
	}

	@Test
	public void activatesOwnInactiveAdvertThenSearchFindsIt() throws Exception {
		// A street unique to this run lets the later search match this advert alone.
		String street = "Тестовая " + System.nanoTime();
		String id = ownCountryAdvert(street, true);
		try {
			MyAddPrepareActivity prepare = myAdverts();
			prepare.toAct(null);
			MyAddActivateActivity inactive = next(prepare, MyAddActivateActivity.class);
			// The fresh user owns exactly this one inactive advert.
			waitFor(() -> inactive.addList.size() == 1);
			assertEquals("ID: " + id, inactive.addList.get(0).get("not_id"));
			View row = inactive.adapter.getView(0, null, inactive.list);
			ImageView photo = (ImageView) row.findViewById(R.id.list_image);
			// The thumbnail loads in the background; a width of 37 shows it is the 37×23 image
			// uploaded by ownCountryAdvert.
			waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 37);
			// No dialog may show yet: the empty-list message must wait until the adverts have
			// arrived.
			assertNull("empty message before the country adverts came", ShadowAlertDialog.getLatestAlertDialog());

			((CheckBox) row.findViewById(R.id.cbBox)).performClick();
			// With the row checked, addAct sends the activation. The screen then finishes and
			// starts itself again, which next() follows.
			inactive.addAct(null);
			waitFor(() -> inactive.isFinishing());
			next(inactive, MyAddActivateActivity.class);
			// The advert is now active, so the reopened inactive list is empty and says so.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			assertEquals("У вас нет неактивных объявлений.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

			// realty_type_id 1 together with the unique street narrows the search to this advert,
			// now that it is active.
			RequestDataHolder.realty_type_id = 1;
			RequestDataHolder.street = street;
			SearchPostActivity search = start(SearchPostActivity.class, null);
			waitFor(() -> search.ids.size() > 0);
			assertEquals(List.of(Integer.parseInt(id)), search.ids);
		} finally {
			// Deleting in finally removes the advert even when an assertion above failed.
			new UserFunctions().deleteAdd(id);
		}
	}

	@Test
	public void deletesOwnAdvertFromItsScreen() throws Exception {
		String id = ownCountryAdvert("Удаляемая " + System.nanoTime(), false);
		MyAddPrepareActivity prepare = myAdverts();
		prepare.toAct(null);
		MyAddActivateActivity inactive = next(prepare, MyAddActivateActivity.class);
		waitFor(() -> inactive.addList.size() == 1);
		inactive.list.performItemClick(inactive.adapter.getView(0, null, inactive.list), 0, 0);
		AddToCheckActivity advert = next(inactive, AddToCheckActivity.class);
		waitFor(() -> advert.lin.getVisibility() == View.VISIBLE);
		assertEquals("ID: " + id + " ", advert.id.getText().toString());
		assertEquals("Неактивно", advert.active.getText().toString());
		// Called directly with no view, the handler must leave the screen open; the button below
		// is what ends with the screen finishing.
		advert.onDeleteAdd(null);
		assertFalse("a failed delete left the screen", advert.isFinishing());

		// Pressing the button runs the delete; the screen then finishes and starts
		// MyAddPrepareActivity.
		advert.findViewById(R.id.btn_atc_delete).performClick();
		waitFor(() -> advert.isFinishing());
		next(advert, MyAddPrepareActivity.class);
		// Fetching the deleted id gives no "not_source" field, so the server no longer holds the
		// advert.
		assertFalse(new UserFunctions().getNewAdd(id).has("not_source"));
	}

	@Test
	public void activateAndDeleteReportNullOnceTheirTriesAreSpent() {
		List<JSONObject> replies = new ArrayList<>();
		// Each task gets a callback and a number of tries. Given an empty list or an empty Advert,
		// the callback receives null once the tries are spent.
		new AddActivate(replies::add, 5).execute(new ArrayList<HashMap<String, String>>());
		new DeleteAdd(replies::add, 1).execute(new Advert());
		waitFor(() -> replies.size() == 2);
		assertEquals(Arrays.asList(null, null), replies);
	}

	@Test
	public void recycledRowDropsTheBadgeOfItsLastAdvert() {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		// One advert has the VIP badge and one has status "0". Each row type is built for the
		// first, then asked to reuse its view for the second.
		HashMap<String, String> vip = new HashMap<>(Map.of("status", "" + R.drawable.vip, "not_id", "ID: 1"));
		HashMap<String, String> plain = new HashMap<>(Map.of("status", "0", "not_id", "ID: 2"));
		List<BiFunction<LayoutInflater, HashMap<String, String>, Row>> rows = List.of(MyAddRow::new, MyAddActivateRow::new);
		for (BiFunction<LayoutInflater, HashMap<String, String>, Row> row : rows) {
			View view = row.apply(inflater, vip).getView(null);
			assertEquals(Color.parseColor("#ffecdd"), ((ColorDrawable) view.getBackground()).getColor());
			assertNotNull(((ImageView) view.findViewById(R.id.item_status)).getDrawable());
			// Passing the old view back must return that same view, with a white background and a
			// cleared badge, so nothing of the VIP look carries over.
			assertSame(view, row.apply(inflater, plain).getView(view));
			assertEquals(Color.WHITE, ((ColorDrawable) view.getBackground()).getColor());
			assertNull(((ImageView) view.findViewById(R.id.item_status)).getDrawable());
		}
	}

	private static MyAddPrepareActivity myAdverts() {
		ChooserActivity home = start(ChooserActivity.class, null);
		home.findViewById(R.id.btn_chooser_my_adds).performClick();
		return next(home, MyAddPrepareActivity.class);
	}

	/**
	 * Linear search. It returns null when no row has that id text, which the tests use to mean
	 * "not listed".
	 */
	private static HashMap<String, String> row(List<HashMap<String, String>> rows, String id) {
		for (HashMap<String, String> r : rows)
			if (id.equals(r.get("not_id")))
				return r;
		return null;
	}

	/** A fresh user, logged in, with one inactive country advert posted as the add screens post it. */
	private static String ownCountryAdvert(String street, boolean withPhoto) throws Exception {
		// nanoTime makes the address unique, so each run registers a new user with no adverts.
		String email = "my" + System.nanoTime() + "@listings.example";
		assertTrue(new UserFunctions().registerUser(email, "pass123", "Тест", "Тестов", "0501112233", "").getInt("user_id") > 0);
		logIn(email, "pass123");
		Advert advert = new Advert();
		if (withPhoto) {
			File jpeg = File.createTempFile("photo", ".jpg");
			// A blank 37×23 JPEG in a temp file; its width is what the activation test waits for
			// on the thumbnail.
			ImageIO.write(new BufferedImage(37, 23, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
			AtomicReference<String[]> ids = new AtomicReference<>();
			// The upload runs in the background and hands back the stored photo ids; the first one
			// becomes photo 0 of the advert.
			new UploadImage(ids::set).execute(jpeg.getPath());
			waitFor(() -> ids.get() != null);
			advert.getPhotoLinks().put(0, ids.get()[0]);
		}
		advert.setNot_source("5");
		advert.setNot_section("401");
		advert.setNot_region("1");
		advert.setNot_district("116");
		advert.setNot_settle("11602");
		advert.setNot_street(street);
		advert.setNot_price("99000");
		advert.setNot_priceFor("1");
		// Returns the new advert's notice_id, which the tests delete or look up.
		return new UserFunctions().sendAdd(advert).getString("notice_id");
	}

	@Test
	public void loadingRowTakesNoTapAndPagingGoesOnAfterLeavingTheScreen() throws Exception {
		logIn("demo@listings.example", "demo123");
		// Blocks the app's serial request queue, so the first page cannot arrive yet and the list
		// shows only its loading row.
		CountDownLatch hold = SearchTest.holdRequests();
		ActivityController<MyAddActivity> screen = Robolectric.buildActivity(MyAddActivity.class).setup();
		MyAddActivity mine = screen.get();
		ListView list = (ListView) mine.findViewById(R.id.list);
		// The loading row is tapped while it is the list's only row; loading must go on
		// regardless.
		SearchTest.tapLoadingRow(list);
		screen.pause().stop(); // while the first page is on its way
		// Released while the screen is stopped, so the first page comes back to a stopped screen.
		hold.countDown();
		screen.restart().start().resume();
		// The first page must still reach the list once the screen is resumed.
		waitFor(() -> mine.addList.size() > 0);
		// A second stop and restart, then selecting the last advert, checks that the next page is
		// still requested after leaving the screen.
		screen.pause().stop().restart().start().resume();
		list.setSelection(list.getCount() - 2);
		waitFor(() -> row(mine.addList, "ID: 1") != null);
	}

	@Test
	public void userWithoutAdvertsIsToldOnce() throws Exception {
		AddAdvertTest.newUser();
		// Touch mode keeps the list at its top, so nothing scrolls it into asking for more rows.
		SearchTest.touchMode();
		MyAddActivity mine = start(MyAddActivity.class, null);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		((ListView) mine.findViewById(R.id.list)).setSelection(0);
		// Selecting the top row and running the looper one more second must not bring a second
		// empty-list dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
