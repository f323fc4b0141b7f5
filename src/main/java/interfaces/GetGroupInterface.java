/*
 * Single-method callback handing a received JSONObject to its implementer.
 */
package interfaces;

import org.json.JSONObject;

public interface GetGroupInterface {
	public void recieveResult(JSONObject recievedJSON);
}
