package interfaces;

import org.json.JSONObject;

public interface GetDistinctsInterface {
	public void recieveResult(JSONObject recievedJSON);
}
