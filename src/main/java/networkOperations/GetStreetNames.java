package networkOperations;

import android.os.AsyncTask;

import interfaces.GetStreetNamesInterface;

import java.util.ArrayList;
import java.util.List;

import utils.UserFunctions;

public class GetStreetNames extends AsyncTask<String, Void, String>{
	
	private GetStreetNamesInterface callback;
	
	public GetStreetNames(GetStreetNamesInterface callback){
		this.callback = callback;
	}

	@Override
	protected String doInBackground(String... params) {
		UserFunctions u = new UserFunctions();
		return u.getStreetName(params[0]);
	}
	
	@Override
	protected void onPostExecute(String recieved_string){
		super.onPostExecute(recieved_string);
		
		List<String> answers = new ArrayList<String>();
		
		if(recieved_string!=null && recieved_string.length()>0){
			String buf_var[];
			String temp[];
			buf_var = recieved_string.split("\n");
			
			for(int i = 0;i<buf_var.length;i+=2){
				temp = buf_var[i].split("\\|");
				// A read line with no '|' has no index 1 and throws ArrayIndexOutOfBoundsException
				// on the UI thread.
				answers.add(temp[1]);
			}
			
			callback.onGetStreetNamesInterface(answers);
		} else {
			callback.onGetStreetNamesInterface(null);//ошибка
		}
	}

}
