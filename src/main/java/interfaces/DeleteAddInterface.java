/*
 * Callback for DeleteAdd; gets the JSON reply, or null when none arrived.
 */
package interfaces;

import org.json.JSONObject;

public interface DeleteAddInterface {
	public void onDeleteAdd(JSONObject result);
}
