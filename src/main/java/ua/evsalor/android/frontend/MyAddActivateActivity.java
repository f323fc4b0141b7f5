/*
 * Lists the user's notices whose not_status is 0, gathered from source 3 and then source 5 into
 * one list, so they can be activated. GAdds fetches page 0 of one source in the background through
 * UserFunctions.getAdds. Its onPostExecute turns each matching notice into a row map of display
 * strings, then starts a second GAdds for source 5. Only after that second load does an empty list
 * bring up the "nothing found" dialog. addAct hands the collected rows to AddActivate, and
 * onAddActivate reloads this screen when a result comes back.
 */
package ua.evsalor.android.frontend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import interfaces.AddActivateInterface;

import java.util.ArrayList;
import java.util.HashMap;

import networkOperations.AddActivate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ua.evsalor.android.frontend.adapter.MyAddActivateAdapter;

import utils.UserFunctions;

public class MyAddActivateActivity extends ErrorActivity implements AddActivateInterface {

	/**
	 * These strings match the row-map keys written in onPostExecute.
	 */
	public static final String KEY_ID = "not_id";

	public static final String KEY_TITLE = "not_title";
	public static final String KEY_PRICE = "not_price";
	public static final String KEY_DATE = "not_date";
	public static final String KEY_DATE_TILL = "not_date_till";
	public static final String KEY_PHOTO = "not_photo";

	/**
	 * Holds the source of the latest request. It starts at 3 and is switched to 5 before the
	 * second request.
	 */
	private int not_source = 3;
	ArrayList<HashMap<String, String>> addList;
	MyAddActivateAdapter adapter;
	ListView list;

	Context context;

	View footer;

	JSONObject test = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.aadd_my_add_list_to_activate);
		// The footer acts as a loading indicator until the first result arrives.
		footer = getLayoutInflater().inflate(R.layout.loading_view, null);
		addList = new ArrayList<HashMap<String, String>>();

		ImageView back_button = (ImageView) findViewById(R.id.imageView3);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						(ChooserActivity.class));
				startActivity(i);
				finish();

			}
		});

		GAdds task = new GAdds();
		// The first request is page 0 of source 3. onPostExecute chains the request for source 5.
		task.execute(0, not_source);
		list = (ListView) findViewById(R.id.list);
		adapter = new MyAddActivateAdapter(this, addList);
		// The footer row cannot be selected or clicked.
		list.addFooterView(footer, null, false);
		// Binding data
		list.setAdapter(adapter);

		// Click event for single list row
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// The row's id text is cut after four characters, which drops the "ID: " prefix put on
			// not_id in onPostExecute, so "ID: 123" becomes "123". That id is set on the shared
			// advert before AddToCheckActivity opens.
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {

				// Getting values from selected ListItem
				String add_id = ((TextView) view.findViewById(R.id.tv_my_add_id))
						.getText().toString().substring(4);
				Log.d("ADD_ID", add_id);

				Intent i = new Intent(getApplicationContext(),
						(AddToCheckActivity.class));

				UILApplication.advert.setId(add_id);
				startActivity(i);
				finish();

			}

		});
	}

	/**
	 * Shows a dialog whose single button returns to ChooserActivity and closes this screen.
	 */
	private void emptyAlertSender() {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Ничего не найдено");
		alertDialog
				.setMessage("У вас нет неактивных объявлений.");

		// Setting OK Button

		alertDialog.setButton("на главную", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(getApplicationContext(),
						ChooserActivity.class);
				startActivity(intent);
				finish();
			}
		});

		// Setting Icon to Dialog
		alertDialog.setIcon(R.drawable.ic_launcher);

		// Showing Alert Message
		alertDialog.show();

	}

	/**
	 * The first parameter is the page and the second is the source. Both are passed to getAdds as
	 * strings.
	 */
	class GAdds extends
			AsyncTask<Integer, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Integer... params) {
			Log.d("backgraund", "backgraund");

			UserFunctions userFunctions = new UserFunctions();
			return userFunctions.getAdds(""+params[0], ""+params[1]);
		}

		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);

			Log.d("postexecute", "postexecute");
			// The footer is hidden whether the request succeeded or failed.
			footer.setVisibility(View.GONE);
			if (result != null)

			{

				// A JSONException ends the loop but keeps the rows already added.
				try {
					JSONArray tArr = result.getJSONArray("notices");

					for (int i = 0; i < tArr.length(); i++) {
						HashMap<String, String> map = new HashMap<String, String>();
						JSONObject notice = (JSONObject) tArr.get(i);
						// Notices with any other status leave the map empty, and the size check
						// below skips them.
						if (notice.getInt("not_status") == 0) {

							int premium = notice.getInt("not_premium");

							int up = notice.getInt("not_up");
							// Picks the status icon: premium and up together give vip, premium
							// alone gives prem, up alone gives up, and neither gives "0". Drawable
							// ids are stored as strings.
							if (premium == 1 && up == 1)
								map.put("status", "" + R.drawable.vip);

							else if (premium == 1)
								map.put("status", "" + R.drawable.prem);

							else if (!(premium == 1) && up == 1)
								map.put("status", "" + R.drawable.up);
							else
								map.put("status",
										"" + 0);

							map.put("not_id",
									"ID: " + notice.getString("not_id"));

							map.put("not_title", notice.getString("not_title"));

							map.put("not_price",
									"Цена: " + notice.getString("not_price")
											+ " грн.");
							map.put("not_photo", notice.getString("not_photo"));
							map.put("not_date",
									"Создано: " + notice.getString("not_date"));
							map.put("not_date_till",
									"Действительно до: "
											+ notice.getString("not_date_till"));
							// Every row starts with check set to the string "false".
							map.put("check", "false");

							Log.d("MyAddList", "map was populated");
						}

						if (map.size() > 0) {
							addList.add(map);

							Log.d("MyAddList", "addlist was populated");
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			} else {
				// A null result marks login as 3 unless it is already 2, then shows the
				// lost-connection dialog.
				if (UILApplication.login != 2)

					UILApplication.login = 3;
				onCreateDialog(LOST_CONNECTION).show();

			}
			adapter.notifyDataSetChanged();

			// after the first source is loaded, load source 5 as well
			if (not_source == 3) {
				// The flag is switched before the second task starts, so that task's onPostExecute
				// takes the source-5 branch and stops chaining.
				not_source = 5;
				GAdds task = new GAdds();
				task.execute(0, 5);

			}
			else if (not_source == 5) {
				for (HashMap<String, String> h : addList) {
					Log.d("ID", h.get("not_id"));

				}
				// The empty check waits until both sources have loaded, so rows from either one
				// suppress the dialog.
				if (addList.size() == 0) {
					emptyAlertSender();
				}

			}

		}
	}

	/**
	 * The View parameter lets this method serve as a click handler. The whole addList goes to
	 * AddActivate.
	 */
	public void addAct(View v) {

		AddActivate addAct = new AddActivate(this);
		addAct.execute(addList);

	}

	/**
	 * A non-null result restarts the activity with its own intent, which reloads both sources. A
	 * null result leaves the screen as it is.
	 */
	@Override
	public void onAddActivate(JSONObject result) {
		if (result != null) {
			Intent intent = getIntent();
			finish();
			startActivity(intent);
		}

	}

}
