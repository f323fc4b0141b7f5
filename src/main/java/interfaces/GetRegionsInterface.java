package interfaces;

import org.json.JSONObject;

public interface GetREgionsInterface {
	public void recieveResult(JSONObject recievedJSON);
}
