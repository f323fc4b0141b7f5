/*
 * Callback interface receiving one JSONObject through its recieveResult method.
 */
package interfaces;

import org.json.JSONObject;

public interface GetSectionInterface {
	public void recieveResult(JSONObject recievedJSON);
}
