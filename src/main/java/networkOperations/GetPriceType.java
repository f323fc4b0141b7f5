/*
 * Loads price-for types off the UI thread, passing params[0] and params[1] through to
 * getPriceType. onPostExecute maps each pricefor_title to its pricefor_id. A null reply, or an
 * entry missing either field, sends null instead. An empty array gives an empty map.
 */
package networkOperations;

import android.os.AsyncTask;

import interfaces.GetPriceTypeInterface;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.UserFunctions;

public class GetPriceType extends AsyncTask<String, Void, JSONArray>{
	
	GetPriceTypeInterface callback;
	
	public GetPriceType(GetPriceTypeInterface callback){
		this.callback = callback;
	}
	@Override
	protected JSONArray doInBackground(String... params) {
		UserFunctions u = new UserFunctions();
		return u.getPriceType(params[0], params[1]);
	}
	@Override
	protected void onPostExecute(JSONArray result){
		super.onPostExecute(result);
		HashMap<String, String> map = new HashMap<String, String>();
		if(result!=null){
			for(int i = 0;i<result.length();i++){
				String id="0",title="0";
				try {
					id = ((JSONObject)result.get(i)).getString("pricefor_id");
					title = ((JSONObject)result.get(i)).getString("pricefor_title");
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onGetPriceType(null);
					return;
				}
				// Keyed by title, so a repeated title keeps the last id read. For example, titles
				// A, A with ids 1, 2 leave A mapped to 2.
				map.put(title, id);
			}
			callback.onGetPriceType(map);
		} else {
			callback.onGetPriceType(null);
		}
	}

}
