package ua.evsalor.android.frontend.adapter.imageview;

/** Intent extra keys for the image views. */
public class Extra {
	/**
	 * Keys carry the package name so they stay distinct from other extras.
	 */
	public static final String IMAGES = "ua.evsalor.android.frontend.adapter.imageview.IMAGES";
	public static final String IMAGE_POSITION = "ua.evsalor.android.frontend.adapter.imageview.IMAGE_POSITION";
}
