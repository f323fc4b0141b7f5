/*
 * One-method callback through which a JSONObject result is delivered.
 */
package interfaces;

import org.json.JSONObject;

public interface GetNewAddInterface {
	public void recieveResult(JSONObject recievedJSON);
}
