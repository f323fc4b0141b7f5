/*
 * Shared base for the screen tests. Before each test it clears the app's static state, so no test
 * sees another's login, filters, advert or HTTP session. It also provides helpers that pump the
 * main looper until a condition holds, follow the intent a screen started into the next screen,
 * and log in. Tests chain them: start a screen, act on it, next() into the screen it opened, then
 * waitFor() its background results.
 */
package ua.evsalor.android.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import adds.RequestDataHolder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import utils.HttpClientFactory;
import utils.UserFunctions;

/**
 * Base of the job tests: they run against the stand-in listings server (stubs/with-server.sh), with the
 * app's shared static state cleared before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

	/**
	 * Runs before every test. The statics it resets live for the whole JVM, so without this a
	 * login or filter from one test would leak into the next.
	 */
	@Before
	public void cleanState() {
		RequestDataHolder.resetAllData();
		RequestDataHolder.order_id = 0;
		UILApplication.login = 0;
		ChooserActivity.id = "0";
		UILApplication.resetAdvert();
		HttpClientFactory.killSession();
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	protected static void waitFor(BooleanSupplier condition) {
		// Twenty seconds in all. Each round idles the main looper, checks the condition, then
		// sleeps 20 ms so background threads can finish.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting");
	}

	protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Starts the screen that `from` asked for last (by class or by action), asserting which it is. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> screen) {
		// Pops the intent, so a second call sees the following one or null.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		// Resolving through the package manager also covers intents that name only an action. It
		// fails if the manifest declares no screen for the intent.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertNotNull("nothing answers " + intent, info);
		assertEquals(screen.getName(), info.activityInfo.name);
		return start(screen, intent);
	}

	/** Logs in as a user of the stand-in server, as LoginActivity does. */
	protected static void logIn(String email, String password) throws Exception {
		// Calls the login request directly and then only sets the flag, without going through the
		// login screen.
		assertEquals(true, new UserFunctions().loginUser(email, password).getInt("user_id") > 0);
		UILApplication.login = 1;
	}
}
