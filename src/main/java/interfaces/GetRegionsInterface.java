/*
 * Declares a callback that implementers use to receive one JSON object result.
 */
package interfaces;

import org.json.JSONObject;

public interface GetRegionsInterface {
	public void recieveResult(JSONObject recievedJSON);
}
