/*
 * Fills the screen with a WebView and loads the address held in the icenter_url string resource.
 */
package ua.evsalor.android.frontend.webview;

import android.os.Bundle;
import android.webkit.WebView;

import ua.evsalor.android.frontend.R;
import ua.evsalor.android.frontend.adapter.imageview.BaseActivity;

/**
 * The developer's site, opened from AboutActivity by the action of this class's name.
 */
public class ICenterActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		// The page loads in this WebView; the activity does no other handling of it.
		webView.loadUrl(getString(R.string.icenter_url));
	}
}
