/*
 * Loads build types off the UI thread and parses them in onPostExecute into a map from bt_name to
 * bt_id. A null reply sends null to the callback. So does any entry missing either field, rather
 * than a partial map. An empty array gives an empty map. Parsing runs on the UI thread, so it is
 * where a change to the reply format must be handled.
 */
package networkOperations;

import android.os.AsyncTask;

import interfaces.GetBuildTypeInterface;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.UserFunctions;

public class GetBuildType extends AsyncTask<Void, Void, JSONArray>{
	
	private GetBuildTypeInterface callback;
	
	public GetBuildType(GetBuildTypeInterface callback){
		this.callback = callback;
	}

	@Override
	protected JSONArray doInBackground(Void... params) {
		UserFunctions u = new UserFunctions();
		return u.getBt();
	}
	
	@Override
	protected void onPostExecute(JSONArray recieved_JSON){
		super.onPostExecute(recieved_JSON);
		HashMap<String, String> map = new HashMap<String, String>();
		if(recieved_JSON!=null){
			for(int i = 0;i<recieved_JSON.length();i++){
				String id="0",name="0";
				 try {
					id = ((JSONObject)recieved_JSON.get(i)).getString("bt_id");
					name = ((JSONObject)recieved_JSON.get(i)).getString("bt_name");
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onGetBuildType(null);
					return;
				}
				// The map is keyed by name, so a repeated name keeps only the id seen last. For
				// example, two entries named X with ids 3 then 5 leave X mapped to 5.
				map.put(name, id);
			}
			callback.onGetBuildType(map);
		} else {
			callback.onGetBuildType(null);//ошибка
		}
	}

}
