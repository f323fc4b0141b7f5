/*
 * Tests favourites. The imageClear button on an advert page toggles the advert in the app's local
 * file "json_local.xml", whose "results" array the SecondTab screen lists. saved reads that file
 * directly, so the tests check what is stored and not only what is shown. Every test starts with
 * RequestDataHolder.addType set to 0.
 */
package ua.evsalor.android.frontend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ua.evsalor.android.frontend.AdvertPageTest.openAdvert;
import static ua.evsalor.android.frontend.AdvertPageTest.text;

import adds.RequestDataHolder;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ua.evsalor.android.frontend.tabcontent.SecondTab;

public class FavouritesTest extends JobTest {

	@Before
	public void fromSearch() {
		RequestDataHolder.addType = 0; // as the search form leaves it
	}

	static JSONArray saved(Context c) throws Exception {
		// Reads the whole file as UTF-8 and parses its "results" array; a missing file throws,
		// which fails the test.
		byte[] file = Files.readAllBytes(c.getFileStreamPath("json_local.xml").toPath());
		return new JSONObject(new String(file, StandardCharsets.UTF_8)).getJSONArray("results");
	}

	static SecondTab favourites() {
		ChooserActivity home = start(ChooserActivity.class, new Intent());
		home.findViewById(R.id.btn_chooser_favorite).performClick();
		return next(home, SecondTab.class);
	}

	static ResultViewActivity openRow(SecondTab favourites, int position) {
		ListView list = (ListView) favourites.findViewById(R.id.listview);
		// The row view comes from the adapter itself, so the click carries the same view the list
		// would show.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return next(favourites, ResultViewActivity.class);
	}

	@Test
	public void addSeeOpenAndRemoveFavourite() {
		ResultViewActivity advert = openAdvert(1);
		advert.findViewById(R.id.imageClear).performClick();
		// The toast names the advert by the page's item_title.
		assertEquals(text(advert, R.id.item_title) + " добавлено в избранное", ShadowToast.getTextOfLatestToast());

		SecondTab favourites = favourites();
		ListView list = (ListView) favourites.findViewById(R.id.listview);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(text(advert, R.id.item_title), ((TextView) row.findViewById(R.id.item_title)).getText().toString());
		ResultViewActivity opened = openRow(favourites, 0);
		waitFor(() -> text(opened, R.id.ids).equals("1"));

		// The long press is made by calling the list's listener directly; the positive button then
		// confirms the removal.
		list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Removal restarts SecondTab, and with no entries left it shows the message "В избранном
		// нет записей.".
		next(favourites, SecondTab.class);
		assertEquals("В избранном нет записей.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void storeKeepsEarlierFavouritesAndBracketsAndRemovesOneFromItsPage() throws Exception {
		openAdvert(1).findViewById(R.id.imageClear).performClick();
		// The description has unbalanced square brackets, to check that the store keeps text like
		// that verbatim.
		int house = AdvertPageTest.postHouse("Дом [у реки], сад]");
		ResultViewActivity advert = openAdvert(house);
		advert.findViewById(R.id.imageClear).performClick();
		// A second tap on the same advert does not add it twice; it gives the toast below.
		advert.findViewById(R.id.imageClear).performClick();
		assertEquals("Обьявление уже есть в избранном", ShadowToast.getTextOfLatestToast());
		JSONArray saved = saved(advert);
		assertEquals(2, saved.length());
		// Entries keep their order: the earlier favourite, advert 1, stays first.
		assertEquals(1, saved.getJSONObject(0).getInt("id"));
		assertEquals("Дом [у реки], сад]", saved.getJSONObject(1).getString("description"));

		ResultViewActivity opened = openRow(favourites(), 1);
		waitFor(() -> text(opened, R.id.ids).equals("" + house));
		// Tapping on a page opened from favourites removes that advert, leaving only advert 1 in
		// the file.
		opened.findViewById(R.id.imageClear).performClick();
		assertEquals("Вы отписались от этого бъявления", ShadowToast.getTextOfLatestToast());
		saved = saved(opened);
		assertEquals(1, saved.length());
		assertEquals(1, saved.getJSONObject(0).getInt("id"));
	}

	@Test
	public void savedAfterAnEmptyStartShowOnReturnAndLongPressRemovesOnlyOne() throws Exception {
		// SecondTab starts with an empty store and shows the empty-list dialog, which is cancelled
		// so the screen stays up.
		ActivityController<SecondTab> screen = Robolectric.buildActivity(SecondTab.class).setup();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		// Sets addType back to 0 after SecondTab has started, as each test does before opening
		// adverts.
		fromSearch();
		openAdvert(1).findViewById(R.id.imageClear).performClick();
		openAdvert(2).findViewById(R.id.imageClear).performClick();
		// A full stop-and-return lifecycle lets the screen read the store again and list both
		// adverts saved in the meantime.
		screen.pause().stop().restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		SecondTab favourites = screen.get();
		ListView list = (ListView) favourites.findViewById(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());

		// The row view is null; removing position 0 drops advert 1 and leaves advert 2 in the
		// file.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		JSONArray saved = saved(favourites);
		assertEquals(1, saved.length());
		assertEquals(2, saved.getJSONObject(0).getInt("id"));
	}
}
