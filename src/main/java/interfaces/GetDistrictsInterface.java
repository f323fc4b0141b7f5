/*
 * Callback that hands one parsed JSON reply to whoever implements recieveResult.
 */
package interfaces;

import org.json.JSONObject;

public interface GetDistrictsInterface {
	public void recieveResult(JSONObject recievedJSON);
}
