/*
 * A caller hands a view and a URL. A cached bitmap is shown at once; otherwise the stub is shown
 * and a pool thread downloads the picture. The main thread then shows it only if the view still
 * wants that URL. The cache, view map and pool are static, so every ImageLoader instance shares
 * them.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ua.evsalor.android.frontend.R;

/**
 * Shows an image from a URL in an ImageView: the stub at once, the loaded picture when it comes.
 * Loaded pictures stay in memory for the next call; a failed load leaves the stub.
 */
public class ImageLoader {

	/**
	 * Keyed by URL. This class only ever adds to it, so a picture loaded once stays until the
	 * process ends.
	 */
	private static Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	// The last URL asked for each view, so a recycled row does not get an older picture
	private static Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three downloads run at once. Later requests wait in the pool's queue.
	 */
	private static ExecutorService executorService = Executors.newFixedThreadPool(3);
	private Handler handler;

	public ImageLoader(Context context) {
		// Posts go to the main looper because views may only be changed on the UI thread.
		handler = new Handler(Looper.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded first, so a later call for the same view replaces this URL even while this
		// download is still running.
		imageViews.put(imageView, url);
		Bitmap bitmap = url != null ? memoryCache.get(url) : null;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Cleared to the stub so a recycled view does not keep showing its previous row's picture.
		imageView.setImageResource(R.drawable.stub);
		if (url == null)
			return;
		executorService.submit(new Runnable() {
			public void run() {
				final Bitmap b = getBitmap(url);
				// A failed download caches nothing, so the next call for this URL tries again.
				if (b == null)
					return;
				memoryCache.put(url, b);
				handler.post(new Runnable() {
					public void run() {
						// A view asked for A, then for B; when A arrives the map holds B, so A is
						// dropped.
						if (url.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(b);
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each time out after 30 seconds. The exception then makes this
			// return null.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			try {
				// decodeStream gives null when the body is not an image, which callers treat like
				// a failed download.
				return BitmapFactory.decodeStream(is);
			} finally {
				is.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
