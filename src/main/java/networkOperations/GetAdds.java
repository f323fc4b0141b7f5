/*
 * Fetches one page of adverts off the UI thread and turns each active notice into a map of display
 * strings. doInBackground retries getAdds up to five times, then reads the "notices" array and the
 * "pages" count. Failing to read either of these, a notice element, its status or its id makes the
 * whole result null. Other missing fields get a fixed placeholder text instead. A non-null result
 * always holds at least one map: marker rows with "empty" or "NaN" keys stand in when there is
 * nothing to show. onPostExecute forwards either the list or null.
 */
package networkOperations;

import android.os.AsyncTask;
import android.util.Log;

import interfaces.GetAddsInterface;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import utils.UserFunctions;

public class GetAdds extends AsyncTask<String, Void, ArrayList<HashMap<String, String>>>{
	
	private GetAddsInterface callback;
	
	/**
	 * These names serve both as JSON field names to read and as row keys, so the callback reads
	 * each row under the same names as the server reply.
	 */
	private String KEY_ID = "not_id";
    private String KEY_TITLE = "not_title";
    private String KEY_PHOTO = "not_photo";
    private String KEY_PRICE = "not_price";
    private String KEY_DATE = "not_date";
    private String KEY_DATE_TILL = "not_date_till";
	
	public GetAdds(GetAddsInterface callback){
		this.callback = callback;
	}

	@Override
	protected ArrayList<HashMap<String, String>> doInBackground(String... params) {
		UserFunctions u = new UserFunctions();
		JSONObject result = null;
        ArrayList<HashMap<String, String>> addList = new ArrayList<HashMap<String, String>>();
		// Allows at most five calls. For example, two null replies and then a reply stop the loop
		// with trial at 3.
		int trial = 0;
		// isCancelled ends the tries early. A cancelled AsyncTask gets onCancelled instead of
		// onPostExecute, so the callback is not reached.
		while(result==null && trial<5 && !isCancelled()){
			// Needs at least two params, passed through in order; fewer throws
			// ArrayIndexOutOfBoundsException.
			result = u.getAdds(params[0],params[1]);
    	   	trial++;
		}
		if(result!=null){
			
            JSONArray ja_notices = null;
            String page_count = null;
            try {
				ja_notices = result.getJSONArray("notices");
			} catch (Exception e) {
				Log.e("Parsing error - notices", e.toString());
				return null;
			}
            try {
				// Read once as a string and copied into every row, including marker rows, so the
				// caller can take the page count from any row.
				page_count = result.getString("pages");
			} catch (Exception e1) {
				Log.e("Parsing error - pages", e1.toString());
				return null;
			}

            if(ja_notices.length()!=0){
	            
	            for(int i = 0;i<ja_notices.length();i++){
	            	HashMap<String, String> map = new HashMap<String, String>();
	            	JSONObject jo_notice = null;
					try {
						jo_notice = (JSONObject)ja_notices.get(i);
					} catch (Exception e) {
						Log.e("Parsing error - notice element", e.toString());
						return null;
					}
	            	
	            	try {
    					// Only notices with status 1 fill the map. Any other status leaves it
    					// empty, and the empty map is dropped below.
    					if(jo_notice.getInt("not_status")==1){	
    						//status counting
    						try {
								// premium 1 with up 1 gives the vip icon, premium alone gives
								// prem, and up alone gives up; otherwise the value is "0". For
								// example, premium 0 with up 1 picks up. A missing field also
								// falls back to "0".
								int premium = jo_notice.getInt("not_premium");
								int up = jo_notice.getInt("not_up");
								// The status value is a drawable resource id turned into a string,
								// so the consumer can load the icon straight from it.
								if(premium==1 && up==1) map.put("status", ua.evsalor.android.frontend.R.drawable.vip+"");
								else if(premium==1) map.put("status", ua.evsalor.android.frontend.R.drawable.prem+"");
								else if(premium!=1 && up==1) map.put("status", ua.evsalor.android.frontend.R.drawable.up+"");
								else map.put("status", "0");
							} catch (Exception e) {
								Log.e("Parsing error - status", e.toString());
								map.put("status", "0");
							}
	
    						// id
    						try {
								// Unlike the fields below, a missing id aborts the whole page, not
								// just this row.
								map.put(KEY_ID, "ID: " + jo_notice.getString(KEY_ID));
							} catch (Exception e) {
								Log.e("Parsing error - id", e.toString());
								return null;
							}
                            
    						// title
                            try {
								map.put(KEY_TITLE, jo_notice.getString(KEY_TITLE));
							} catch (Exception e) {
								Log.e("Parsing error - title", e.toString());
								map.put(KEY_TITLE, "ошибка");
							}
                            
                            //price
                            try {
								// The raw price is wrapped in a label prefix and a currency
								// suffix, so the row holds display text rather than a number.
								map.put(KEY_PRICE, "Цена: " + jo_notice.getString(KEY_PRICE) + " грн.");
							} catch (Exception e) {
								Log.e("Parsing error - price", e.toString());
								map.put(KEY_PRICE, "ошибка");
							}
                            
                            //photo
                            try {
								map.put(KEY_PHOTO, jo_notice.getString(KEY_PHOTO));
							} catch (Exception e) {
								Log.e("Parsing error - photo", e.toString());
								map.put(KEY_PHOTO, "ошибка");
							} 
                            
                            // created date
                            try {
								map.put(KEY_DATE, "Создано: " + jo_notice.getString(KEY_DATE));
							} catch (Exception e) {
								Log.e("Parsing error - date", e.toString());
								map.put(KEY_DATE, "ошибка");
							}
                            
                            // date till
                            try {
								map.put(KEY_DATE_TILL, "Действительно до: " + jo_notice.getString(KEY_DATE_TILL));
							} catch (Exception e) {
								Log.e("Parsing error - till", e.toString());
								map.put(KEY_DATE_TILL, "ошибка");
							} 
                            
                            // adding page count
                            map.put("page_count", page_count+"");
    					}
					} catch (Exception e) {
						Log.e("Parsing error - active", e.toString());
						return null;
					}
                           
                     // Drops the empty maps left by inactive notices.
                     if (map.size()>0) {
                         // adding HashList to ArrayList
                         addList.add(map);
                     }
	            }
	
	            // A non-empty array in which every notice is inactive yields a single marker row
	            // with "NaN" plus page_count.
	            if(addList.size()==0){
	             	HashMap<String, String> map = new HashMap<String, String>();
	             	map.put("page_count", page_count+"");
	             	map.put("NaN", "NaN");
	             	addList.add(map);
	            }
            } else {
            	// An empty notices array yields a single row with an "empty" key plus page_count,
            	// so the caller can tell this apart from failure (null).
            	HashMap<String, String> map = new HashMap<String, String>();
            	map.put("empty", "empty");
            	map.put("page_count", page_count+"");
            	addList.add(map);
            	Log.e("empty","empty");
            }
		} else {
			Log.e("nothing","nothing");
			// Reached only when every try returned null or the loop was cancelled.
			addList = null;
		}
		return addList;
		
	}

	
	@Override
	protected void onPostExecute(ArrayList<HashMap<String, String>> result){
		super.onPostExecute(result);
		// Both branches pass the value through unchanged, so the callback receives null exactly
		// when doInBackground returned null.
		if(result!=null){
			callback.onGetAdds(result);
		} else {
			callback.onGetAdds(null);//ошибка
		}
	}
}
