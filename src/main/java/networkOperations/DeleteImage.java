/*
 * Deletes one image on the server off the UI thread and reports {flag, imageId} to the callback.
 * The flag is 1 only when the reply has "success" equal to 1. It is 0 for a null reply, any other
 * value, or a JSON error.
 */
package networkOperations;

import android.os.AsyncTask;

import interfaces.DeleteImageInterface;

import org.json.JSONException;
import org.json.JSONObject;

import utils.UserFunctions;

public class DeleteImage  extends AsyncTask<String, Void, JSONObject>{

	DeleteImageInterface callback;
	int imageId;
	
	public DeleteImage(DeleteImageInterface callback){
		this.callback = callback;
	}
	@Override
	protected JSONObject doInBackground(String... imageId) {
		UserFunctions u = new UserFunctions();
		// The id is parsed before the request, so a non-numeric string throws here and no request
		// is sent.
		this.imageId= Integer.parseInt(imageId[0]);
		return u.deleteImage(imageId[0]);
	}
	@Override
	protected void onPostExecute(JSONObject result){
		super.onPostExecute(result);
		try {
			if(result!=null){
				if(result.has("success") && result.getInt("success")==1){
					callback.onDeleteImage(new int[]{1,imageId});
				} else {
					callback.onDeleteImage(new int[]{0,imageId});
				}
			} else {
				callback.onDeleteImage(new int[]{0,imageId});
			}
		} catch (JSONException e) {
			callback.onDeleteImage(new int[]{0,imageId});
			e.printStackTrace();
		}
		
	}
}
