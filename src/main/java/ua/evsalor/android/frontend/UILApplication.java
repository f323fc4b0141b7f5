/*
 * One Application object starts the shared HTTP client when the process starts. Static fields
 * carry the advert, login state, coordinates and last server reply from one screen to the next.
 * Every screen reads and writes these fields directly, so a value set on one screen is what the
 * next screen sees.
 */
package ua.evsalor.android.frontend;

import adds.Advert;

import android.app.Application;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

import utils.HttpClientFactory;

/**
 * The application: holds the state the screens share.
 */
public class UILApplication extends Application {

	// The advert being viewed, added or edited
	public static Advert advert = new Advert();
	// 0 logged out, 1 logged in, 2-5 the codes the lost-connection dialog reads
	public static int login = 0;
	public static int started = 0;
	// "longitude,latitude" of the advert shown
	public static String coords;
	// The last reply (or failure) of the server, sent with the error event
	public static String response;
	// The one client of all requests: its cookie store keeps the session
	public static DefaultHttpClient httpClient;

	@Override
	public void onCreate() {
		super.onCreate();
		// Creating the client here means UILApplication.httpClient is already set before any
		// screen sends a request.
		HttpClientFactory.getThreadSafeClient();
	}

	public static void resetAdvert() {
		// A fresh object replaces the old one rather than clearing it, so a screen still holding
		// the old reference keeps its values.
		advert = new Advert();
	}

	// Puts a restored session cookie into the client's store
	public static void setCoockies(Cookie cookie) {
		// Going through the factory creates the client first if it does not exist yet, so the
		// cookie is never added to a missing store.
		HttpClientFactory.getThreadSafeClient().getCookieStore().addCookie(cookie);
	}
}
