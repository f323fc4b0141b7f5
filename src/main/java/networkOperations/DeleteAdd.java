package networkOperations;

import adds.Advert;

import android.os.AsyncTask;

import interfaces.DeleteAddInterface;

import org.json.JSONObject;

import utils.UserFunctions;

/**
 * Deletes the advert by its id off the UI thread. deleteAdd is called only when the attempt number
 * is below 1, so only the first task contacts the server, and the retry after it gives the
 * callback null.
 */
public class DeleteAdd extends AsyncTask<Advert, Void, JSONObject>{
	private DeleteAddInterface callback;
	private int atempt = 0;
	private Advert advert;
	
	public DeleteAdd(DeleteAddInterface callback){
		this.callback=callback;
	}
	public DeleteAdd(DeleteAddInterface callback,int atempt){
		this.callback=callback;
		this.atempt = atempt;
	}

	@Override
	protected JSONObject doInBackground(Advert... advert) {
		JSONObject result = null;
		// Kept so a retry task can pass the same advert along.
		this.advert = advert[0];
		if(atempt<1){
			UserFunctions u = new UserFunctions();
			result = u.deleteAdd(advert[0].getId());
		}
		return result;
	}
	@Override
	protected void onPostExecute(JSONObject result){
		super.onPostExecute(result);
		if(result==null && atempt<1){
			// retry with the next attempt number
			DeleteAdd add = new DeleteAdd(callback,atempt+1);
			add.execute(advert);
		} else {
			callback.onDeleteAdd(result);
		}
	}

}
