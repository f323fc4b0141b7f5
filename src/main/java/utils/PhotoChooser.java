/*
 * Decodes a picture from a content URI in two passes, first the size only and then the pixels at a
 * power-of-two reduction. saveFile writes the result as a JPEG named after the slot. A failure in
 * either step becomes null or "" instead of an exception.
 */
package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Decodes a picked or taken picture at about the size asked, and saves such a copy per photo
 * slot as a JPEG in the external cache folder "Mk" for the upload.
 */
public class PhotoChooser {

	private Context context;

	public PhotoChooser(Context context) {
		this.context = context;
	}

	// null when the picture can't be read
	public Bitmap decodeSampledBitmapFromResource(Uri uri, int reqWidth, int reqHeight) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This pass reads only width and height into options; no pixels are decoded.
			options.inJustDecodeBounds = true;
			InputStream is = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(is, null, options);
			// The stream is spent by the first pass, so it is opened again below.
			is.close();

			options.inSampleSize = 1;
			// 4000x3000 asked at 800x600: 1 to 2 (2000x1500), 2 to 4 (1000x750), then 4000/8 is
			// below 800, so it stays at 4. The result never drops below the size asked.
			while (options.outWidth / (options.inSampleSize * 2) >= reqWidth
					&& options.outHeight / (options.inSampleSize * 2) >= reqHeight) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			is = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	// The saved file's path, "" when the picture can't be read or written
	public String saveFile(Uri uri, int reqWidth, int reqHeight, int slot) {
		Bitmap bitmap = decodeSampledBitmapFromResource(uri, reqWidth, reqHeight);
		if (bitmap == null)
			return "";
		File dir = new File(context.getExternalCacheDir() + "/Mk");
		dir.mkdirs();
		// One file per slot, so saving the same slot again overwrites the earlier photo.
		File file = new File(dir, "photo" + slot + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Quality 90 of 100, whatever format the source was.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			return "";
		}
	}
}
