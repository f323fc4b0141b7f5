/*
 * Callback for GetAdds; gets parsed advert rows, or null on any failure.
 */
package interfaces;

import java.util.ArrayList;
import java.util.HashMap;

public interface GetAddsInterface {
	public void onGetAdds(ArrayList<HashMap<String,String>> result);
}
