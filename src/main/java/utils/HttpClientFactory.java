/*
 * Creates the app's single HTTP client on first use and stores it in UILApplication.httpClient.
 * Every later call returns that same object. Log-out empties its cookie store but keeps the
 * client.
 */
package utils;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

import ua.evsalor.android.frontend.UILApplication;

/**
 * Hands every request the one shared client, so the session cookie set by the login goes with
 * every later call.
 */
@SuppressWarnings("deprecation")
public class HttpClientFactory {

	/**
	 * synchronized so two threads calling at once cannot each create a client and lose one's
	 * cookies.
	 */
	public static synchronized DefaultHttpClient getThreadSafeClient() {
		if (UILApplication.httpClient == null) {
			SchemeRegistry registry = new SchemeRegistry();
			// Only plain http on port 80 is registered here.
			registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
			// The pooling manager lets several threads use this one client at the same time.
			UILApplication.httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(registry));
		}
		return UILApplication.httpClient;
	}

	// Log-out: the session's cookies go
	public static synchronized void killSession() {
		if (UILApplication.httpClient != null) {
			// The client is kept; the next request simply goes out with no session cookie.
			UILApplication.httpClient.getCookieStore().clear();
		}
	}
}
