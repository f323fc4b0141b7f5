/*
 * Posts the first Advert argument in the background through UserFunctions.sendAdd, then gives the
 * callback the "notice_id" from the reply, or null when there is no reply or that value cannot be
 * read.
 */
package networkOperations;

import adds.Advert;

import android.os.AsyncTask;

import interfaces.SendAddInterface;

import org.json.JSONException;
import org.json.JSONObject;

import utils.UserFunctions;

public class SendAdd extends AsyncTask<Advert, Void, JSONObject> {

	private SendAddInterface callback;

	public SendAdd(SendAddInterface callback) {
		super();
		this.callback = callback;
	}

	@Override
	protected JSONObject doInBackground(Advert... option) {
		UserFunctions userFunctions = new UserFunctions();
		return userFunctions.sendAdd(option[0]);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (result != null) {

			try {
				callback.onSendAdd(result.getString("notice_id"));
			}
			catch (JSONException e) {
				callback.onSendAdd(null);
				e.printStackTrace();
			}
		}
		else {
			callback.onSendAdd(null);
		}
	}

}
