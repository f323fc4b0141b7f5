/*
 * Subscribes to the current search from the results screen, then reopens the saved subscription
 * from ThirdTab and checks that it reruns the same search. The subscription is kept as a request
 * URL in RequestDataHolder.podpiskaString. The rerun results screen hides the subscribe button.
 */
package ua.evsalor.android.frontend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import adds.RequestDataHolder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ua.evsalor.android.frontend.tabcontent.FirstTab;
import ua.evsalor.android.frontend.tabcontent.ThirdTab;

public class SubscriptionTest extends JobTest {

	@Test
	public void subscribeFromResultsAndRunItAgainFromTheThirdTab() {
		SearchTest.touchMode();
		SearchPostActivity results = SearchTest.search(start(FirstTab.class, null));
		results.findViewById(R.id.imageView4).performClick();
		// Sort item 1 is chosen, and both pages are loaded before subscribing.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		SearchPostActivity sorted = SearchTest.loaded(next(results, SearchPostActivity.class));
		SearchTest.scrollToEnd(sorted);
		waitFor(() -> sorted.ids.size() > 10 && sorted.footer.getVisibility() == View.GONE);

		sorted.findViewById(R.id.imageClear).performClick();
		assertEquals("Продажа жилая добавлено в подписку", ShadowToast.getTextOfLatestToast());

		// The tab bar is reached by position: the screen's root, its second child, then that
		// child's third child, the third tab. Any layout change moves this.
		ViewGroup screen = (ViewGroup) ((ViewGroup) sorted.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) screen.getChildAt(1)).getChildAt(2).performClick();
		ThirdTab third = next(sorted, ThirdTab.class);
		GridView grid = third.findViewById(R.id.GridView01);
		assertEquals(1, grid.getCount());
		assertEquals("Продажа жилая ", grid.getItemAtPosition(0));
		grid.performItemClick(null, 0, 0);
		// The saved URL holds only the operation and realty type, with no page or sort segment.
		assertEquals("http://listings.example/api/simple/access_key/YOUR_ACCESS_KEY/operation/prodazha/realty_type/zhilaya",
				RequestDataHolder.podpiskaString);

		SearchPostActivity again = SearchTest.loaded(next(third, SearchPostActivity.class));
		assertEquals(View.GONE, again.findViewById(R.id.imageClear).getVisibility());
		// The rerun lists the same first ten ids as the sorted results.
		assertEquals(sorted.ids.subList(0, 10), again.ids);
	}
}
