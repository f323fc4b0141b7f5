/*
 * Lists the settlements of the selected district so that one can be picked as a search filter.
 * onCreate starts the Settles task, which fetches the names off the UI thread behind a progress
 * dialog and then fills the shared RequestDataHolder settle lists and the list adapter. Picking a
 * row, pressing back or closing the load-error alert all go through realtyTypeCheck, which routes
 * to the search tab for the current realty type and finishes this screen.
 */
package ua.evsalor.android.frontend;

import adds.RequestDataHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ua.evsalor.android.frontend.tabcontent.TabbarView;
import ua.evsalor.android.frontend.tabwidget.TabView;

import utils.UserFunctions;

public class SettleTypeActivity extends ListActivity {
	Activity app;
	Settles s;

	@Override
	public void onCreate(Bundle savedIstanceState)
	{
		super.onCreate(savedIstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		app = this;
		TabView tabView = new TabbarView(this).getTabHost("main");
		tabView.setCurrentView(R.layout.realty_type);
		setContentView(tabView.render(0));
		final ImageView back_button = (ImageView) findViewById(R.id.imageView3);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				realtyTypeCheck();				

			}
		});
		s = new Settles();
		s.execute();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A load still running must not reach this finished screen.
		s.cancel(true);
	}
	private class Settles extends AsyncTask<Void, Void, JSONArray> {
		private ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {            
			progressDialog = new ProgressDialog(app);
			progressDialog.setOwnerActivity(app);
			progressDialog.setTitle("Идет загрузка...");
			// Cancelling only closes the dialog; the load keeps running.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected JSONArray doInBackground(Void... params) {
			UserFunctions u = new UserFunctions();
			// The district is looked up by rajon_id in the English name list; a null result is
			// treated as lost connection in onPostExecute.
			return u.getSettlesNames(RequestDataHolder.rajon_string_eng()[RequestDataHolder.rajon_id]);
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// Both shared lists are cleared first so that a repeated load does not add to old
			// entries; they stay parallel, with one title and one id per result.
			RequestDataHolder.settle_fields.clear();
			RequestDataHolder.settle_pos.clear();
			if (result != null) {
				for (int i = 0; i < result.length(); i++)
				{
					// A malformed entry still adds title "0" and id 0, so the two lists keep the
					// same length and positions.
					String title = "0";
					int id = 0;
					try {
						title = ((JSONObject) result.get(i)).getString("settle_title");
						id = ((JSONObject) result.get(i)).getInt("settle_id");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					RequestDataHolder.settle_fields.add(title);
					RequestDataHolder.settle_pos.add(id);
				}

				setListAdapter(new ArrayAdapter<String>(
						getApplicationContext(),
						R.layout.list_view_white_black, 
						R.id.list_content, 
						RequestDataHolder.settle_fields));

				ListView lv = getListView();
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						// Stores the list position, not the settle id; the matching id sits at the
						// same index in settle_pos.
						RequestDataHolder.settle_id_to_send = position;
						RequestDataHolder.settle_flag = true;
						realtyTypeCheck();
					}
				});

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(app);
				// Cannot be cancelled, so the user must press close, which leaves through
				// realtyTypeCheck.
				builder.setMessage(
						"Потеряна связь с сервером. Попробуйте позже.")
						.setCancelable(false)
						.setPositiveButton("закрыть",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int id) {
								realtyTypeCheck();
							}
						});
				AlertDialog alert = builder.create();
				progressDialog.dismiss();
				alert.show();                
			}
		}
	}
	/**
	 * Types 0, 1 and 3 open their search tab by action intent. Any other type just finishes.
	 */
	public void realtyTypeCheck() {
		switch (RequestDataHolder.realty_type_id) {
		case 0:
			startActivity(new Intent("ua.evsalor.android.frontend.tabcontent.FirstTab"));
			finish();
			break;
		case 1:
			startActivity(new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabZagorod"));
			finish();
			break;		
		case 3:
			startActivity(new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabKomm"));
			break;
		}
		// Also ends the screen for type 3 and for types without a case.
		finish();
	}
}
