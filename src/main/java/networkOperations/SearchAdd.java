/*
 * Fetches one page of advert search results in the background and turns it into display rows for a
 * list. doInBackground builds the request URL from RequestStringCreater and retries until a reply
 * arrives, the task is cancelled or the attempt counter reaches 5. onPostExecute flattens each
 * result into a string map and passes both the rows and a parallel list of numeric advert ids to
 * the callback; a missing or unreadable reply sends null to both callbacks.
 */
package networkOperations;

import android.os.AsyncTask;
import android.util.Log;

import interfaces.SearchAddInterface;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.JSONParser;
import utils.RequestStringCreater;

public class SearchAdd extends AsyncTask<Void, Void, JSONObject> {

	private SearchAddInterface callback;
	/**
	 * Counts fetch attempts already made; the second constructor lets a caller start higher so
	 * fewer attempts remain, e.g. trial 3 allows two more.
	 */
	private int trial = 0;

	public SearchAdd(SearchAddInterface callback) {
		super();
		this.callback = callback;
	}

	public SearchAdd(SearchAddInterface callback, int trial) {
		super();
		this.callback = callback;
		this.trial = trial;
	}

	@Override
	protected JSONObject doInBackground(Void... arg0) {
		JSONObject json = null;
		// retry up to 5 times while no result was received
		while (!isCancelled() && trial < 5 && json == null) {
			String url = RequestStringCreater.concatenationStrings();
			// Each whitespace character becomes %20, so "a b" turns into "a%20b"; no other
			// characters are encoded.
			url = url.replaceAll("\\s", "%20");
			json = JSONParser.getJSONfromURL(url);
			trial++;
		}

		return json;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		ArrayList<HashMap<String, String>> myList = new ArrayList<HashMap<String, String>>();
		ArrayList<Integer> ids = new ArrayList<Integer>();

		try {

			// The "count" key only decides whether to parse; the page total is read from
			// "count_page", and if that key is absent the JSONException path sends null.
			if (result != null && result.has("count")) {

				int count_page = result.getInt("count_page");
				JSONArray jArray = result.getJSONArray("results");

				// An empty result array still yields one marker row carrying "empty" and the page
				// total.
				if (jArray.length() == 0) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("empty", "empty");
					map.put("page_count", count_page + "");
					myList.add(map);
				}
				else {

					myList.clear();

					for (int count = 0; count < jArray.length(); count++) {
						HashMap<String, String> map = new HashMap<String, String>();

						JSONObject json_data = jArray.getJSONObject(count);
						ids.add(json_data.getInt("id"));
						map.put("page_count", count_page + "");
						// "id" holds the row position, while the advert's own id goes into
						// "not_id" and the ids list.
						map.put("id", String.valueOf(count));

						StringBuffer es = new StringBuffer(json_data.getString("title"));
						// Titles over 45 characters are cut to 46 and get "..." added, so a
						// 60-character title becomes 49 characters.
						if (es.length() > 45) {
							es.setLength(46);
							es.append("...");
						}

						map.put("not_id", zerochecker(json_data.getString("id")));
						map.put("title", zerochecker(es.toString()));
						map.put("region_title", zerochecker(json_data.getString("region_title")) + " " + zerochecker(json_data.getString("district_title")) + " "
								+ zerochecker(json_data.getString("settle_title")) + " " + zerochecker(json_data.getString("street")));
						map.put("price", zerochecker(json_data.getString("price")) + " " + zerochecker(json_data.getString("currency_title")));
						map.put("upddate", json_data.getString("upddate"));

						String not_photo = json_data.getString("not_photo");
						int premium = json_data.getInt("premium");
						int up = json_data.getInt("up");

						// "status" holds a drawable resource id as text: both flags give vip,
						// premium alone prem, up alone up, neither "0"; any other flag values
						// leave it unset.
						if (premium == 1 && up == 1) {
							map.put("status", ua.evsalor.android.frontend.R.drawable.vip + "");
						}
						else {
							if (premium == 1 && up == 0) {
								map.put("status", ua.evsalor.android.frontend.R.drawable.prem + "");
							}
							else {
								if (premium == 0 && up == 1) {
									map.put("status", ua.evsalor.android.frontend.R.drawable.up + "");
								}
								else {
									if (premium == 0 && up == 0) {
										map.put("status", 0 + "");
									}
								}
							}
						}
						// not_photo is a comma-separated list: its first piece becomes
						// first_photo_url and the number of pieces photo_count.
						if (not_photo == null || not_photo.trim().length() <= 0 || not_photo.equalsIgnoreCase("null")) {
							map.put("photo_count", 0 + "");
							map.put("first_photo_url", "");
						}
						else {
							map.put("first_photo_url", delimitary_parse(not_photo)[0]);
							map.put("photo_count", delimitary_parse(not_photo).length + "");
						}
						myList.add(map);

					}
				}
				// On success onSearchAdd runs before returnIds; the failure paths call returnIds
				// first.
				callback.onSearchAdd(myList);
				callback.returnIds(ids);
			}
			else {
				callback.returnIds(null);
				callback.onSearchAdd(null);
			}
		}

		catch (JSONException e) {
			callback.returnIds(null);
			callback.onSearchAdd(null);
			Log.e("log_tag", "Error parsing data" + e.toString());
		}

	}

	/**
	 * Returns the value unchanged unless it is null, blank or the text "null" in any letter case,
	 * which all become an empty string.
	 */
	private String zerochecker(String var) {
		String bufvar = "";
		if (var != null && var.trim().length() > 0 && !var.equalsIgnoreCase("null") && !var.trim().equalsIgnoreCase("null")) {
			bufvar = var;
		}

		return bufvar;
	}

	/**
	 * Splits on every comma; String.split drops trailing empty pieces, so "a,b," gives two items.
	 */
	private String[] delimitary_parse(String s) {

		String delims = "[,]";
		return s.split(delims);

	}

}
