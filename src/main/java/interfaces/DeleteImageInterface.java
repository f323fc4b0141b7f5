/*
 * Callback for DeleteImage; array is {1 or 0 success flag, image id}.
 */
package interfaces;

public interface DeleteImageInterface {
	public void onDeleteImage(int[] result);
}
