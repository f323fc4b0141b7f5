/*
 * Drives the search screens against the listings server. Filters are picked in the FirstTab family
 * of forms through the picker screens, the price wheel and the street prompt, then the ids listed
 * by SearchPostActivity are checked. The static helpers are shared with other tests: pick() opens
 * a picker and follows back to the form, and search() presses search and waits until loaded() sees
 * the footer gone. holdRequests() and tapLoadingRow() set up a list that has only its loading row.
 */
package ua.evsalor.android.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ua.evsalor.android.frontend.tabcontent.FirstTab;
import ua.evsalor.android.frontend.tabcontent.FirstTabKomm;
import ua.evsalor.android.frontend.tabcontent.FirstTabZagorod;
import ua.evsalor.android.frontend.tabcontent.FirstTabZarubezh;

public class SearchTest extends JobTest {

	@Test
	public void filtersPickedInThePickersFindTheFlat() {
		ChooserActivity home = start(ChooserActivity.class, null);
		home.findViewById(R.id.btn_chooser_search).performClick();
		FirstTab tab = next(home, FirstTab.class);
		// Each pick returns a new form instance, because the picker starts the form again; the
		// variable is reassigned every time.
		tab = pick(tab, R.id.m_menu_table_1_1, RealtyTypeActivity.class, 0, FirstTab.class);
		tab = pick(tab, R.id.m_menu_table_2_1, ObjectTypeActivity.class, 0, FirstTab.class);
		tab = pick(tab, R.id.m_menu_table_2_2, KomnataTypeActivity.class, 1, FirstTab.class);
		tab = pick(tab, R.id.m_menu_table_2_3, RegionTypeActivity.class, 1, FirstTab.class);
		tab = pick(tab, R.id.m_menu_table_2_4, RajonTypeActivity.class, 13, FirstTab.class);
		tab = pick(tab, R.id.m_menu_table_2_5_5, SettleTypeActivity.class, 1, FirstTab.class);
		assertEquals("Квартира 1 комн. Киевская Киев Голосеевский", text(tab, R.id.object_type2_1) + " "
				+ text(tab, R.id.object_type2_2) + " " + text(tab, R.id.object_type2_3) + " "
				+ text(tab, R.id.object_type2_4) + " " + text(tab, R.id.settle_tv));

		tab.findViewById(R.id.m_menu_table_2_6).performClick();
		MoneyWheelActivity wheel = next(tab, MoneyWheelActivity.class);
		((WheelView) wheel.findViewById(R.id.money_minimum)).setCurrentItem(104, false);
		((WheelView) wheel.findViewById(R.id.money_maximum)).setCurrentItem(108, false);
		((WheelView) wheel.findViewById(R.id.money_valuta)).setCurrentItem(1, false);
		// Wheel items set without animation are current at once; OK starts the form again with the
		// chosen range.
		wheel.findViewById(R.id.money_wheel_ok_btn).performClick();
		tab = next(wheel, FirstTab.class);
		assertEquals("от 1100000 до 1500000 UAH", text(tab, R.id.object_type2_6));

		tab.findViewById(R.id.m_menu_table_2_5).performClick();
		// The street row opens a dialog instead of a screen.
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		AutoCompleteTextView street = prompt.findViewById(R.id.editTextDialogUserInput);
		street.setText("Васил");
		// Suggestions are fetched in the background, so the adapter fills only after the looper
		// has run.
		waitFor(() -> street.getAdapter().getCount() > 0);
		assertEquals("Большая Васильковская", street.getAdapter().getItem(0));
		street.setText("Большая Васильковская");
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The prompt closes once the positive button is handled, and the street then shows on the
		// form.
		waitFor(() -> !prompt.isShowing());
		assertEquals("Большая Васильковская", text(tab, R.id.street_tv));

		// Only advert 3 matches all the chosen filters.
		assertEquals(List.of(3), search(tab).ids);
	}

	@Test
	public void resultsSortByDateAndLoadTheNextPageOnScroll() {
		// In touch mode the list stays at its top, so the first page is not followed by a load the
		// test didn't ask for.
		touchMode();
		FirstTab tab = start(FirstTab.class, null);
		SearchPostActivity results = search(tab);
		results.findViewById(R.id.imageView4).performClick();
		// Item 0 of the sort dialog is sort by date; the results screen is then started again with
		// that order.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("Сортировать по дате (по возрастанию)", ShadowToast.getTextOfLatestToast());
		SearchPostActivity sorted = loaded(next(results, SearchPostActivity.class));
		assertEquals(List.of(15, 14, 13, 12, 11, 10, 9, 8, 7, 6), sorted.ids);

		// Reaching the last row, the footer, asks for page 2. The wait ends once more than ten ids
		// are in and the footer is hidden again.
		scrollToEnd(sorted);
		waitFor(() -> sorted.ids.size() > 10 && sorted.footer.getVisibility() == View.GONE);
		// The first page held ten ids; the second appends the remaining five.
		assertEquals(List.of(5, 4, 3, 2, 1), sorted.ids.subList(10, 15));
	}

	@Test
	public void regionChangeDropsTheDistrictAndNoMatchSaysSo() {
		FirstTab tab = start(FirstTab.class, null);
		tab = pick(tab, R.id.m_menu_table_2_3, RegionTypeActivity.class, 0, FirstTab.class);
		tab.findViewById(R.id.m_menu_table_2_4).performClick();
		// Region item 0 has a single district entry.
		assertEquals(1, next(tab, RajonTypeActivity.class).getListAdapter().getCount());
		tab = pick(tab, R.id.m_menu_table_2_3, RegionTypeActivity.class, 1, FirstTab.class);
		tab = pick(tab, R.id.m_menu_table_2_4, RajonTypeActivity.class, 13, FirstTab.class);
		// Settle item 6 in this district makes the street row visible.
		tab = pick(tab, R.id.m_menu_table_2_5_5, SettleTypeActivity.class, 6, FirstTab.class);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.m_menu_table_2_5).getVisibility());
		// Changing the district hides the street row again.
		tab = pick(tab, R.id.m_menu_table_2_4, RajonTypeActivity.class, 27, FirstTab.class);
		assertEquals(View.GONE, tab.findViewById(R.id.m_menu_table_2_5).getVisibility());
		// Changing the region clears the district text.
		tab = pick(tab, R.id.m_menu_table_2_3, RegionTypeActivity.class, 25, FirstTab.class);
		assertEquals("Черновицкая", text(tab, R.id.object_type2_3));
		assertEquals("", text(tab, R.id.object_type2_4));

		search(tab);
		// With no match, the results screen shows a dialog instead of rows.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Ничего не найдено", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void countryHousesAbroadAndCommercialSearches() {
		FirstTab tab = start(FirstTab.class, null);
		// Realty type items 1, 2 and 3 replace the form with FirstTabZagorod, FirstTabZarubezh and
		// FirstTabKomm, each with the same search button.
		FirstTabZagorod zagorod = pick(tab, R.id.m_menu_table_1_1, RealtyTypeActivity.class, 1, FirstTabZagorod.class);
		zagorod = pick(zagorod, R.id.m_menu_table_2_1, ObjectTypeActivity.class, 1, FirstTabZagorod.class);
		assertEquals("Коттеджи", text(zagorod, R.id.object_type2_1));
		assertTrue(search(zagorod).ids.contains(19));

		FirstTabZarubezh abroad = pick(zagorod, R.id.m_menu_table_1_1, RealtyTypeActivity.class, 2, FirstTabZarubezh.class);
		abroad = pick(abroad, R.id.m_menu_table_2_7, CountryTypeActivity.class, 50, FirstTabZarubezh.class);
		assertEquals("Турция", text(abroad, R.id.object_type2_7));
		assertEquals(List.of(28), search(abroad).ids);

		FirstTabKomm komm = pick(abroad, R.id.m_menu_table_1_1, RealtyTypeActivity.class, 3, FirstTabKomm.class);
		komm = pick(komm, R.id.m_menu_table_2_1, ObjectTypeActivity.class, 3, FirstTabKomm.class);
		komm = pick(komm, R.id.m_menu_table_2_3, RegionTypeActivity.class, 1, FirstTabKomm.class);
		komm = pick(komm, R.id.m_menu_table_2_4, RajonTypeActivity.class, 6, FirstTabKomm.class);
		komm = pick(komm, R.id.m_menu_table_2_5_5, SettleTypeActivity.class, 1, FirstTabKomm.class);
		assertEquals("Бровары", text(komm, R.id.settle_tv));
		assertTrue(search(komm).ids.contains(23));
	}

	@Test
	public void loadingRowTakesNoTapAndResultsComeAfterLeavingAndGoOnWhenRecreated() {
		touchMode();
		// The first page waits behind the held queue.
		CountDownLatch hold = holdRequests();
		ActivityController<SearchPostActivity> screen = Robolectric.buildActivity(SearchPostActivity.class).setup();
		tapLoadingRow(screen.get().findViewById(R.id.listview));
		// Stopped before the page arrives.
		screen.pause().stop(); // while the first page is on its way
		hold.countDown();
		screen.restart().start().resume();
		// Copied so the first page's ids stay fixed when the screen is recreated.
		List<Integer> first = new ArrayList<>(loaded(screen.get()).ids);
		screen.recreate();
		SearchPostActivity again = loaded(screen.get());
		// After recreate, the first page comes back in the same order, and no id appears twice.
		assertEquals(first, again.ids.subList(0, first.size()));
		assertEquals(again.ids.size(), new HashSet<>(again.ids).size());
	}

	/** Holds back the app's requests (its serial task queue) until counted down, 5 s at most. */
	static CountDownLatch holdRequests() {
		CountDownLatch hold = new CountDownLatch(1);
		// Tasks on SERIAL_EXECUTOR run one at a time, so every AsyncTask queued after this one
		// waits until the latch is counted down or five seconds pass.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
		});
		return hold;
	}

	/** Taps the loading row of a list that has no rows yet. */
	static void tapLoadingRow(ListView list) {
		// A short idle first lets the list lay out its loading row before the tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AdvertPageTest.tap(list);
		// A second's idle afterwards lets anything the tap posted run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Opens the picker behind a row of the search form, taps its item and returns the form it reopens. */
	static <T extends Activity> T pick(Activity form, int row, Class<? extends ListActivity> picker, int item, Class<T> back) {
		form.findViewById(row).performClick();
		ListActivity list = next(form, picker);
		// Pickers may fill in the background, so this waits until the list has more than item
		// entries.
		waitFor(() -> list.getListAdapter() != null && list.getListAdapter().getCount() > item);
		list.getListView().performItemClick(null, item, item);
		// The picker starts the form again; next() checks that it is that form.
		return next(list, back);
	}

	/** Presses the form's search button and waits for the first page of results. */
	static SearchPostActivity search(Activity form) {
		form.findViewById(R.id.first_tab_search_btn).performClick();
		return loaded(next(form, SearchPostActivity.class));
	}

	static SearchPostActivity loaded(SearchPostActivity results) {
		// The footer is the loading row; it is hidden once the page has loaded.
		waitFor(() -> results.footer.getVisibility() == View.GONE);
		return results;
	}

	/** As after a finger's tap: the result list then stays at its top until scrolled. */
	static void touchMode() {
		((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
	}

	static void scrollToEnd(SearchPostActivity results) {
		ListView list = results.findViewById(R.id.listview);
		// The last row is the footer; selecting it is what asks for the next page.
		list.setSelection(list.getCount() - 1);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
