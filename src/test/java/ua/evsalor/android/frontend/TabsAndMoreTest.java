/*
 * Covers navigation outside the search itself: the four-tab bar, the More and About screens with
 * the contact mail and web page, and the fourth tab's shortcuts, whose target depends on
 * UILApplication.login. The tab() helper finds a tab icon by its content description.
 */
package ua.evsalor.android.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import ua.evsalor.android.frontend.tabcontent.FirstTab;
import ua.evsalor.android.frontend.tabcontent.FourTab;
import ua.evsalor.android.frontend.tabcontent.SecondTab;
import ua.evsalor.android.frontend.tabcontent.ThirdTab;
import ua.evsalor.android.frontend.webview.ICenterActivity;

public class TabsAndMoreTest extends JobTest {

	private static ImageView tab(Activity screen, String name) {
		ArrayList<View> found = new ArrayList<View>();
		// The search matches content descriptions by substring regardless of case, so the list is
		// filtered to exact matches and must leave exactly one view.
		screen.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		found.removeIf(v -> !name.contentEquals(v.getContentDescription()));
		assertEquals(1, found.size());
		return (ImageView) found.get(0);
	}

	@Test
	public void tabBarMovesBetweenTheFourTabs() {
		ChooserActivity home = start(ChooserActivity.class, null);
		home.findViewById(R.id.btn_chooser_search).performClick();
		Activity screen = next(home, FirstTab.class);
		List<Class<? extends Activity>> tabs = List.of(FirstTab.class, SecondTab.class, ThirdTab.class, FourTab.class);
		String[] names = { "One", "Two", "Three", "Four" };
		int[] active = { R.drawable.poisk_active, R.drawable.star_active, R.drawable.podpiska_active, R.drawable.more_active };
		// In each round, the current tab shows its active drawable and tapping it starts nothing;
		// tapping the next tab opens that tab's screen. The modulo wraps the fourth round back to
		// FirstTab.
		for (int i = 0; i < 4; i++) {
			ImageView current = tab(screen, names[i]);
			assertEquals(active[i], shadowOf(current.getDrawable()).getCreatedFromResId());
			current.performClick();
			assertNull(shadowOf(screen).getNextStartedActivity());
			tab(screen, names[(i + 1) % 4]).performClick();
			screen = next(screen, tabs.get((i + 1) % 4));
		}
	}

	@Test
	public void moreOpensAboutWithContactMailAndWebPage() {
		ChooserActivity home = start(ChooserActivity.class, null);
		home.findViewById(R.id.btn_chooser_more).performClick();
		MoreActivity more = next(home, MoreActivity.class);
		more.findViewById(R.id.more_table_1_2).performClick();
		AboutActivity about = next(more, AboutActivity.class);
		about.findViewById(R.id.contact_btn).performClick();
		// The contact button wraps the mail intent in a chooser; the mail itself is the chooser's
		// EXTRA_INTENT.
		Intent chooser = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("contact@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// About finishes itself once it sends the mail, so it is opened again for the web check.
		assertTrue(about.isFinishing());

		more.findViewById(R.id.more_table_1_2).performClick();
		about = next(more, AboutActivity.class);
		about.findViewById(R.id.gotoweb_btn).performClick();
		ICenterActivity web = next(about, ICenterActivity.class);
		// ICenterActivity's content is the WebView itself, at child 0.
		WebView page = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		// The page loaded is the URL from the icenter_url string resource.
		assertEquals(web.getString(R.string.icenter_url), shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void fourthTabButtonsOpenMyAdvertsHomeAndBack() {
		FourTab four = start(FourTab.class, null);
		four.findViewById(R.id.btn_chooser_my_adds).performClick();
		// Both buttons finish the fourth tab as they open their screen.
		assertTrue(four.isFinishing());
		next(four, MyAddPrepareActivity.class);

		four = start(FourTab.class, null);
		four.findViewById(R.id.btn_chooser_my_main).performClick();
		assertTrue(four.isFinishing());
		next(four, ChooserActivity.class);

		four = start(FourTab.class, null);
		four.findViewById(R.id.imageView3).performClick();
		// Logged out, this button opens the login screen.
		next(four, LoginActivity.class);

		UILApplication.login = 1;
		four = start(FourTab.class, null);
		four.findViewById(R.id.imageView3).performClick();
		// Logged in, it opens MyAddActivity; only the started intent's class is checked, and that
		// screen is not built.
		assertEquals(MyAddActivity.class.getName(),
				shadowOf(four).getNextStartedActivity().getComponent().getClassName());
	}
}
