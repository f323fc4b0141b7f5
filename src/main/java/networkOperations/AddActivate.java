package networkOperations;

import android.os.AsyncTask;

import interfaces.AddActivateInterface;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import utils.UserFunctions;

/**
 * Runs addActivate off the UI thread. A null reply starts a fresh task with the attempt number
 * raised by one. The network call is made only while the attempt number is below 5; at 5 the
 * callback gets null.
 */
public class AddActivate extends AsyncTask<ArrayList<HashMap<String,String>>, Void, JSONObject>{
	private AddActivateInterface callback;
	private int atempt = 0;
	private ArrayList<HashMap<String,String>> adverts;
	
	public AddActivate(AddActivateInterface callback){
		this.callback=callback;
	}
	public AddActivate(AddActivateInterface callback,int atempt){
		this.callback=callback;
		this.atempt = atempt;
	}

	@Override
	protected JSONObject doInBackground(ArrayList<HashMap<String, String>>... adverts) {
		JSONObject result = null;
		// Kept so a retry task can resend the same list.
		this.adverts = adverts[0];
		if(atempt<5){
			UserFunctions u = new UserFunctions();
			result = u.addActivate(adverts[0]);
		}
		return result;
	}
	@Override
	protected void onPostExecute(JSONObject result){
		super.onPostExecute(result);
		if(result==null && atempt<5){
			// retry with the next attempt number
			AddActivate add = new AddActivate(callback,atempt+1);
			add.execute(adverts);
		} else {
			callback.onAddActivate(result);
		}
	}

}
