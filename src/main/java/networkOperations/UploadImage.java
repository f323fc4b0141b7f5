/*
 * Uploads image files in the background and returns the server's photo ids to the callback.
 * doInBackground keeps only paths that are non-null, non-empty and not "empty", and sends them all
 * in one JSONParser.getJSONFromUrl call, skipping the request when none remain. onPostExecute
 * collects "photo_id" from each entry of the "url" array; a missing reply or key, or any parse
 * error, gives the callback null.
 */
package networkOperations;

import android.os.AsyncTask;

import interfaces.UploadImageInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.JSONParser;

public class UploadImage extends AsyncTask<String, Void, JSONObject> {

	private UploadImageInterface callback;

	public UploadImage(UploadImageInterface callback) {
		super();
		this.callback = callback;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONParser jsonParser = new JSONParser();
		List<File> f = new ArrayList<File>();
		for(String p : params){
			if (p != null && !p.equals("") && !p.equals("empty")) {
				f.add(new File(p));
			}
		}
		return (f.size() > 0) ? jsonParser.getJSONFromUrl(f) :  null;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (result != null && result.has("url")) {
			String[] photo_ids = null;
			try {
				JSONArray urls = result.getJSONArray("url");
				photo_ids = new String[urls.length()];
				if (urls != null) {
					for (int i = 0; i < urls.length(); i++) {
						photo_ids[i] = urls.getJSONObject(i).getString("photo_id");
					}
				}
			}
			catch (JSONException e) {
				callback.onUploadImage(null);
				e.printStackTrace();
				// Returning here stops the callback from being called a second time with a partly
				// filled array.
				return;
			}
			callback.onUploadImage(photo_ids);
		}
		else {
			callback.onUploadImage(null);
		}

	}

}
