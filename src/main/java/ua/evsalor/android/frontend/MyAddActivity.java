/*
 * Pages through the user's notices of one source, 3 or 5 from the intent, adding each page to the
 * list as the user scrolls to the end. recieveAdds starts GetAdds for the current page, and
 * onGetAdds handles the rows it returns. onGetAdds updates pageCount from the page_count of the
 * last row, clears loadingMore and appends the rows. The scroll listener asks for the next page
 * only when active and loadingMore allow it and pages remain. onStop cancels an unfinished
 * request, and onResume either sends it again or re-enables paging.
 */
package ua.evsalor.android.frontend;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import interfaces.GetAddsInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import networkOperations.GetAdds;

import ua.evsalor.android.frontend.adapter.MyAddAdapter;

public class MyAddActivity extends ErrorActivity implements GetAddsInterface {
	/**
	 * Static, so every instance shares it. It is true while a request is outstanding, after
	 * onStop, or after the back button. While it is true, scrolling starts no request.
	 */
	private static boolean loadingMore = false;
	private int not_source = 3;
	/**
	 * Set when the very first response is marked empty. It is then handled in onScroll.
	 */
	private boolean empty_flag = false;
	ArrayList<HashMap<String, String>> addList;
	MyAddAdapter adapter;
	GetAdds gAdd;
	View footer;
	/**
	 * pageCount comes from the server's page_count. page is the index of the last page requested,
	 * starting at 0.
	 */
	private int pageCount = 0;
	private int page = 0;
	private boolean active = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		setContentView(R.layout.aadd_my_add_list);

		footer = getLayoutInflater().inflate(R.layout.loading_view,
				null);
		addList = new ArrayList<HashMap<String, String>>();
		ImageView back_button = (ImageView) findViewById(R.id.imageView3);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				// Setting loadingMore first stops the scroll listener from sending a request while
				// the screen closes.
				loadingMore = true;
				finish();

			}
		});
		Intent intent = getIntent();
		// MyAddPrepareActivity puts not_source 3 or 5; without it (FourTab) the source stays 3.
		if (intent != null)
			not_source = intent.getIntExtra("not_source", not_source);

		ListView list = (ListView) findViewById(R.id.list);
		adapter = new MyAddAdapter(this, addList);
		list.addFooterView(footer, null, false);
		// Binding data
		list.setAdapter(adapter);

		// Click event for single list row
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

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

		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// The end of the list is reached when the visible rows run to the last one. For
				// example, a first visible row of 8 with 5 rows visible gives 13 of 13, so page
				// advances if it is still below pageCount.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				Log.e("MyaAAD", "__________");
				Log.d("MyaADD", "active " + Boolean.toString(active)
						+ "\n loading_More " + Boolean.toString(loadingMore)
						+ "\n empty_flag " + Boolean.toString(empty_flag)
						+ "\n page " + page + "\n pageCount " + pageCount
						+ "\n lastInScreen " + lastInScreen + "\n totalItemCount"
						+ totalItemCount);
				if ((lastInScreen == totalItemCount) && active && !loadingMore
						&& !empty_flag && page < pageCount) {

					Log.d("Load", page + " page number");
					Log.d("Load", lastInScreen + " last in screen");
					page += 1;

					recieveAdds();

				} else if (empty_flag) {
					empty_flag = false;
					emptyAlertSender();

				}

			}
		});
		// The first request fetches page 0 once the listeners are in place.
		recieveAdds();

	}

	private void emptyAlertSender() {

	
		footer.setVisibility(View.GONE);
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Ничего не найдено");
		alertDialog
				.setMessage("У вас нет объявлений. Попробуйте создать новое.");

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

	@Override
	public void onGetAdds(ArrayList<HashMap<String, String>> result) {
		footer.setVisibility(View.GONE);
		// A null result calls error() and leaves loadingMore set, so no further page is requested.
		if (result != null) {
			for (HashMap<String, String> h : result) {
				Set<String> keys = h.keySet();
				for (String t : keys) {
					Log.e(t, h.get(t));
				}
			}

			// An "empty" marker counts only while nothing has been loaded yet.
			if (addList.size() == 0 && result.size() > 0
					&& result.get(0).containsKey("empty"))
				empty_flag = true;
			else if (result.size() > 0) {
				
				pageCount = Integer.parseInt(result.get(result.size() - 1).get("page_count"));
				loadingMore = false;
				// Rows are appended only when the first row carries neither a "NaN" nor an "empty"
				// marker. pageCount and loadingMore update in every case.
				if (!result.get(0).containsKey("NaN")&&!result.get(0).containsKey("empty")) {
					footer.setVisibility(View.GONE); 
					addList.addAll(result);
				
				} 

				
				
			}
			adapter.notifyDataSetChanged();
			

		} else 
			error();
			
		

	}

	/**
	 * Does nothing while the activity is stopped. loadingMore is set before the task runs, so a
	 * scroll cannot start a second request at the same time.
	 */
	private void recieveAdds() {

		if (active) {
			
			loadingMore = true;
			footer.setVisibility(View.VISIBLE);
			gAdd = new GetAdds(this);

			gAdd.execute("" + page, "" + not_source);
		}
	}

	/**
	 * Cancels a pending or running request and blocks paging. onResume sends a cancelled request
	 * again, or lets paging go on once the last one has finished.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		loadingMore = true;
		active = false;
		if (gAdd != null 
				&& ((gAdd.getStatus() == AsyncTask.Status.RUNNING) | (gAdd.getStatus() == AsyncTask.Status.PENDING))){
			gAdd.cancel(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	
		active = true;
		// onCreate calls recieveAdds while active is true, so gAdd is set before the first
		// onResume.
		if (gAdd.isCancelled())
			recieveAdds();
		else if (gAdd.getStatus() == AsyncTask.Status.FINISHED)
			loadingMore = false;

		
	}

}
