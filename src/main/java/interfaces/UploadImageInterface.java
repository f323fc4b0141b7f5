/*
 * Callback receiving a string array from an image upload request.
 */
package interfaces;

public interface UploadImageInterface {
	/**
	 * index 0 = result
	 * */
	public void onUploadImage(String[] result);
}
