/*
 * Logs a user in off the UI thread: doInBackground passes the first two string parameters to
 * UserFunctions.loginUser, and onPostExecute hands the "user_id" from the reply to the callback,
 * or null when the reply is missing, lacks that key or cannot be read.
 */
package networkOperations;

import android.os.AsyncTask;

import interfaces.LoginUserInterface;

import org.json.JSONException;
import org.json.JSONObject;

import utils.UserFunctions;

public class LoginUser extends AsyncTask<String, Void, JSONObject> {

	private LoginUserInterface callback;

	public LoginUser(LoginUserInterface callback) {
		super();
		this.callback = callback;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		UserFunctions userFunctions = new UserFunctions();
		// At least two parameters are required; params[0] and params[1] are passed in that order.
		return userFunctions.loginUser(params[0], params[1]);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (result != null && result.has("user_id")) {

			try {
				callback.onLoginUser(result.getString("user_id"));
			}
			catch (JSONException e) {
				callback.onLoginUser(null);
				e.printStackTrace();
			}
		}
		else {
			callback.onLoginUser(null);
		}
	}

}
