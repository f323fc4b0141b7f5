/*
 * Callback interface that delivers one received JSONObject through recieveResult.
 */
package interfaces;

import org.json.JSONObject;

public interface UpdateAddInterface {
	public void recieveResult(JSONObject recievedJSON);
}
