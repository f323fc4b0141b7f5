/*
 * Callback for AddActivate; gets the JSON reply, or null after retries.
 */
package interfaces;

import org.json.JSONObject;

public interface AddActivateInterface {
	public void onAddActivate(JSONObject recieved_JSON);
}
