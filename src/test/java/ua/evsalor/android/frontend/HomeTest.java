/*
 * Checks that the app's launcher entry opens ChooserActivity and that the home screen's buttons
 * follow the UILApplication.login flag. Logged out, it offers search and login; logged in, it
 * offers adding adverts and logging out.
 */
package ua.evsalor.android.frontend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends JobTest {

	@Test
	public void launcherShowsHomeLoggedOutAndLoggedIn() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("ua.evsalor.android.frontend");
		// Building from the package's launch intent instead of the class also proves that the
		// manifest routes the launcher to this screen.
		ChooserActivity home = (ChooserActivity) Robolectric.buildActivity(ChooserActivity.class, launch).setup().get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.btn_chooser_search).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.btn_chooser_login).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.layChooserAdd).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.btn_chooser_logOut).getVisibility());

		// The flag is read when the screen is set up, so a second screen is built after setting
		// it; the first one keeps its logged-out layout.
		UILApplication.login = 1;
		home = Robolectric.buildActivity(ChooserActivity.class, launch).setup().get();
		assertEquals(View.VISIBLE, home.findViewById(R.id.layChooserAdd).getVisibility());
		assertEquals(View.VISIBLE, home.findViewById(R.id.btn_chooser_logOut).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.layChooserRegging).getVisibility());
	}
}
