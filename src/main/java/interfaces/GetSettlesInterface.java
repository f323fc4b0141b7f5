/*
 * Callback interface that passes a received JSONObject to its implementer.
 */
package interfaces;

import org.json.JSONObject;

public interface GetSettlesInterface {
	public void recieveResult(JSONObject recievedJSON);
}
