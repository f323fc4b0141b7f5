/*
 * Shows paged search results for the query held in RequestDataHolder and loads further pages when
 * the list is scrolled to its end. makeSearch starts a SearchAdd task, which calls back returnIds
 * and onSearchAdd. The rows go into myList behind MediaItemAdapter, and their ids go into the
 * parallel ids list, which item clicks read by position. The page number is kept in
 * RequestDataHolder.pageNumber, while the static loadingMore gate and the active flag stop a
 * second request from starting while one is running or the screen is stopped. The sort dialog
 * restarts the screen with a new order, and the subscribe button appends the current query as a
 * line to a private file.
 */
package ua.evsalor.android.frontend;

import adds.RequestDataHolder;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;

import interfaces.SearchAddInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import networkOperations.SearchAdd;

import ua.evsalor.android.frontend.adapter.MediaItemAdapter;
import ua.evsalor.android.frontend.tabcontent.TabbarView;
import ua.evsalor.android.frontend.tabwidget.TabView;

import utils.RequestStringCreater;

public class SearchPostActivity extends ErrorActivity implements
		SearchAddInterface {

	/**
	 * Static, so it outlives this instance. It is true from makeSearch until a response with rows,
	 * or an empty later page, arrives, and while it is true both scroll loads and the page bump on
	 * restore are skipped.
	 */
	public static boolean loadingMore = false;
	/**
	 * Static; true while a touch scroll is under way and reset when the list goes idle.
	 */
	public static boolean scrollFlag = false;
	View footer;
	/**
	 * Ad ids in the same order as the myList rows; the item click reads ids.get(position), so both
	 * lists must grow together.
	 */
	ArrayList<Integer> ids;
	/**
	 * Most recent search task, kept so that back, onStop and onResume can cancel or restart it.
	 */
	SearchAdd sAdd;
	/**
	 * Set only when the very first response is empty. The next onScroll call clears it and shows
	 * the empty-result alert.
	 */
	volatile boolean empty_flag = false;
	private MediaItemAdapter mediaAdapter;
	/**
	 * Total pages from the last response's page_count; it starts at 1, and scroll loads run only
	 * while RequestDataHolder.pageNumber is below it.
	 */
	public int pageCount = 1;
	private ArrayList<HashMap<String, String>> myList;
	/**
	 * False between onStop and onResume; makeSearch does nothing while it is false.
	 */
	public boolean active = false;
	/**
	 * App-private file that writeFile appends subscription lines to.
	 */
	private String FILENAME = "xml.bin";
	ArrayList<String> data = new ArrayList<String>();

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only non-empty lists are saved; onCreate makes an empty list when a key is missing.
		if (myList != null && myList.size() > 0) {
			outState.putSerializable("myList", myList);
		} else {
			Log.d("myList", "null");
		}
		if (ids != null && ids.size() > 0) {
			outState.putSerializable("ids", ids);
		} else
			Log.d("ids", "null");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		easyTracker.send(MapBuilder.createEvent(
				"Поиск объявлений",
				"Поиск",
				"",
				null).build());	
		empty_flag = false;
		active = true;
		TabView tabView = new TabbarView(this).getTabHost("main");
		tabView.setCurrentView(R.layout.search_post);
		setContentView(tabView.render(0));
		// On recreation the static page counter is kept. The restored list already holds that page
		// unless its request was cut off, so the search below then asks for the next one.
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey("myList")) {
				myList = (ArrayList<HashMap<String, String>>) savedInstanceState
						.getSerializable("myList");
			} else {
				myList = new ArrayList<HashMap<String, String>>();
			}
			if (savedInstanceState.containsKey("ids")) {
				ids = (ArrayList<Integer>) savedInstanceState
						.getSerializable("ids");
			} else {
				ids = new ArrayList<Integer>();
			}
			if (ids.size() > 0 && !loadingMore)
				RequestDataHolder.pageNumber++;
		} else {
			myList = new ArrayList<HashMap<String, String>>();
			ids = new ArrayList<Integer>();
			// A fresh screen starts at page 0, which the direct makeSearch call at the end of
			// onCreate requests.
			RequestDataHolder.pageNumber = 0;
		}
		Log.d("rotate test", "myList: " + myList.size() + " ids: " + ids.size());
		final ListView lv = (ListView) findViewById(R.id.listview);
		final ImageView back_button = (ImageView) findViewById(R.id.imageView3);
		footer = getLayoutInflater().inflate(R.layout.loading_view, null);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (sAdd != null
						&& sAdd.getStatus() == AsyncTask.Status.RUNNING
						| sAdd.getStatus() == AsyncTask.Status.PENDING) {
					sAdd.cancel(false);
				}
				finish();

			}
		});

		// Without a connection the list gets no adapter and the subscribe and sort buttons stay
		// unwired, so only the back button and the connection dialog work.
		if (checkInternetConnection()) {
			mediaAdapter = new MediaItemAdapter(this, myList);
			// The footer is the loading indicator and cannot be selected; makeSearch shows it and
			// onSearchAdd hides it.
			lv.addFooterView(footer, null, false);
			lv.setAdapter(mediaAdapter);
			lv.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view,
						int scrollState) {
					// A fling (SCROLL_STATE_FLING) leaves scrollFlag unchanged.
					if (scrollState == SCROLL_STATE_IDLE) {
						mediaAdapter.notifyDataSetChanged();
						Log.i("not scrol", "not scrol");
						scrollFlag = false;
					}
					if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
						scrollFlag = true;

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// totalItemCount includes the footer, so the end is reached when the footer is
					// on screen. Example: if the first response gives pageCount 3, scroll loads
					// raise pageNumber to 1, 2 and 3, then stop because 3 < 3 fails.
					int lastInScreen = firstVisibleItem + visibleItemCount;
					if ((lastInScreen == totalItemCount)
							&& active
							&& !loadingMore
							&& empty_flag == false
							&& RequestDataHolder.pageNumber < pageCount) {
						RequestDataHolder.pageNumber++;
						Log.d("Load",
								String.valueOf(RequestDataHolder.pageNumber)
										+ " page number");
						Log.d("Load", String.valueOf(lastInScreen)
								+ " last in screen");
						makeSearch();

					} else if (empty_flag) {
						empty_flag = false;
						emptyAlertSender();
					}
				}
			});
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long id) {
					// Passes the row's preview bitmap, PNG-encoded, to ResultViewActivity as the
					// imMap extra.
					ImageView imageView = (ImageView) view
							.findViewById(R.id.imagePrev);
					BitmapDrawable bitmapDrawable = ((BitmapDrawable) imageView
							.getDrawable());
					Bitmap yourBitmap = bitmapDrawable.getBitmap();
					// position indexes ids, which relies on ids matching myList row order.
					RequestDataHolder.request_id = ids.get(position);
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					yourBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
					byte[] imm = stream.toByteArray();
					Intent i = new Intent(getApplicationContext(),
							ResultViewActivity.class);
					i.putExtra("imMap", imm);
					startActivity(i);
				}
			});

			ImageView podpiska_btn = (ImageView) findViewById(R.id.imageClear);
			if (RequestDataHolder.rqdstype == 1)
				podpiska_btn.setVisibility(View.GONE);
			else
				podpiska_btn.setVisibility(View.VISIBLE);
			podpiska_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					writeFile();
				}
			});
			ImageView sort_button = (ImageView) findViewById(R.id.imageView4);
			sort_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final CharSequence[] items = new CharSequence[] { "дате (по возрастанию)",
							"дате (по убыванию)", "цене (по возрастанию)",
							"цене (по убыванию)" };
					AlertDialog.Builder builder = new AlertDialog.Builder(
							SearchPostActivity.this);
					builder.setTitle("Сортировать по:");
					builder.setItems(items,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int item) {
									Toast.makeText(getApplicationContext(),
											"Сортировать по "
													+ String.valueOf(items[item]),
											Toast.LENGTH_SHORT).show();
									// Dialog index 0 to 3 becomes order_id 1 to 4; for example,
									// the last option (price, descending) gives 4.
									RequestDataHolder.order_id = item + 1;
									dialog.dismiss();
									// Restarts the screen with the same intent. The new instance
									// has no saved state, so pageNumber goes back to 0 and the
									// list reloads in the new order.
									Intent intent = getIntent();
									startActivity(intent);
									finish();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
			// First page request; later pages come from onScroll.
			makeSearch();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		active = false;
		// active = false blocks makeSearch and scroll loads. onResume sets it back and sends a
		// cancelled search again.
		if (sAdd != null
				&& (sAdd.getStatus() == AsyncTask.Status.RUNNING | sAdd
						.getStatus() == AsyncTask.Status.PENDING)) {
			sAdd.cancel(false);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		active = true;
		if (sAdd != null && sAdd.isCancelled())
			makeSearch();
	}
		
	@SuppressLint("DefaultLocale")
	public void writeFile()
	{				
		// Builds one line: operation, realty type and object words, then ';' and the request
		// string with its page and order parts cut out, so the saved query does not depend on the
		// page or sort being shown. Example: with pageNumber 2, "/page/2" is removed.
		String operationType = RequestDataHolder.operation_type[RequestDataHolder.operation_type_id];
		String realtyType = RequestDataHolder.realty_type[RequestDataHolder.realty_type_id];
		String objectType = objectString(RequestDataHolder.realty_type_id);
		String query = RequestStringCreater.concatenationStrings().replace("/page/" + RequestDataHolder.pageNumber, "").replace("/order/" + RequestDataHolder.order[RequestDataHolder.order_id], "");
		String newLine = String.format("%s %s %s;%s%n", operationType, realtyType.toLowerCase(), objectType.toLowerCase(), query);
		try {			
			// MODE_APPEND adds one line per subscription and keeps the earlier ones; a write
			// failure is only logged, and the toast still appears.
			FileOutputStream fos = openFileOutput(FILENAME, Context.MODE_APPEND);			
			fos.write(newLine.getBytes());
			fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }				
		Log.i("after writing", "" + data.size());
		Toast.makeText(
				getApplicationContext(),
				RequestDataHolder.operation_type[RequestDataHolder.operation_type_id]+" "+RequestDataHolder.realty_type[RequestDataHolder.realty_type_id].toLowerCase() 
						+ " добавлено в подписку",
				Toast.LENGTH_SHORT).show();		
	}
	
	/**
	 * Returns the chosen object subtype for realty types 0 to 3 when object_flag is set.
	 * Otherwise, or for any other type, it returns an empty string, which leaves a blank word in
	 * the line writeFile builds.
	 */
	private static String objectString(int realty_typeID)
	{
		String objectRequestString = "";
		if (RequestDataHolder.object_flag == true)
		{  
			switch (realty_typeID)
			{
				case 0:					
					objectRequestString = RequestDataHolder.object_zhilaja[RequestDataHolder.object_zhilaja_id];
					break;
				case 1:					
					objectRequestString = RequestDataHolder.object_zagorod[RequestDataHolder.object_zagorod_id];
					break;
				case 2:
					objectRequestString = RequestDataHolder.object_zarubezh[RequestDataHolder.object_zarubezh_id];					
					break;
				case 3:
					objectRequestString = RequestDataHolder.object_komm[RequestDataHolder.object_komm_id];					
					break;
			}
		}  
		return objectRequestString;
	}
	
	@Override
	public void error() {
		if (UILApplication.login == 1)
			UILApplication.login = 4;
		else
			UILApplication.login = 5;
		onCreateDialog(LOST_CONNECTION).show();
	}

	private boolean checkInternetConnection() {
		// get Connectivity Manager object to check connection
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		boolean result;
		// Check for network connections
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {

			result = true;

		} else {
			// No usable active network: the dialog either closes this screen and opens the
			// wireless settings, or is dismissed, leaving the screen open with nothing loaded.
			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Отсутствует соединение!");
			alertDialog
					.setMessage("Перейти к настройкам сети для подключения к интернету?");
			alertDialog.setButton("Да", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					Intent intent = new Intent(
							Settings.ACTION_WIRELESS_SETTINGS);
					startActivity(intent);

				}
			});
			alertDialog.setButton2("Отмена",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			alertDialog.setIcon(R.drawable.ic_launcher);
			alertDialog.show();
			Log.v("PostDATA", "Internet Connection Not Present");
			result = false;
		}
		return result;
	}

	private void emptyAlertSender() {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Ничего не найдено");
		alertDialog
				.setMessage("К сожалению, запрос не дал результатов. Попробуйте изменить ключевые слова для поиска.");
		alertDialog.setButton("К поиску",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.show();
	}

	private void makeSearch() {
		// loadingMore is set before execute so that onScroll cannot start a second request while
		// this one runs.
		if (active == true) {
			loadingMore = true;
			footer.setVisibility(View.VISIBLE);
			sAdd = new SearchAdd(this);
			sAdd.execute();
		}
	}

	@Override
	public void onSearchAdd(ArrayList<HashMap<String, String>> al) {
		footer.setVisibility(View.GONE);
		// A null list, or a first entry with an ERROR key, goes to error(); otherwise the first
		// entry carries page_count and, when nothing was found, an empty key.
		if (al != null && !al.get(0).containsKey("ERROR")) {
			// An empty first response only sets empty_flag and leaves loadingMore true, so no more
			// pages load; an empty later page keeps the existing rows and only updates pageCount.
			if (myList.size() == 0 && al.get(0).containsKey("empty"))
				empty_flag = true;
			else if (!al.get(0).containsKey("empty")) {
				pageCount = Integer.parseInt(al.get(0).get("page_count"));
				loadingMore = false;
				myList.addAll(al);
			} else {
				pageCount = Integer.parseInt(al.get(0).get("page_count"));
				loadingMore = false;
			}
		} else {
			error();
		}
		mediaAdapter.notifyDataSetChanged();
	}

	@Override
	public void returnIds(ArrayList<Integer> id) {
		if (id != null)
			ids.addAll(id);
	}
}
