/*
 * Shows the saved favourites list. Records in the private file json_local.xml are parsed into one
 * map per row for MediaItemAdapter, with a parallel list of record ids. onCreate builds the list
 * and wires two handlers: a tap opens ResultViewActivity with the row's preview image, and a long
 * press offers to delete the record from the file and then restarts the screen. onResume clears
 * and refills the same rows from the file on each return and asks the adapter to redraw. A missing
 * file or an empty results array shows a dialog that leads back to FirstTab.
 */
package ua.evsalor.android.frontend.tabcontent;

import adds.RequestDataHolder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ua.evsalor.android.frontend.R;
import ua.evsalor.android.frontend.ResultViewActivity;
import ua.evsalor.android.frontend.adapter.MediaItemAdapter;
import ua.evsalor.android.frontend.adapter.imageview.BaseActivity;
import ua.evsalor.android.frontend.tabwidget.TabHostProvider;
import ua.evsalor.android.frontend.tabwidget.TabView;

public class SecondTab extends BaseActivity {
    private TabView tabView;
    private TabHostProvider tabProvider;
    private ArrayList<HashMap<String, String>> myList;
    private MediaItemAdapter mediaAdapter;
    private AlertDialog emptyAlert;
	/**
	 * Record ids in row order: entry i is the id of row i, so list positions index it directly. It
	 * is cleared before each refill and published as RequestDataHolder.myListID.
	 */
	public List<Integer> addIds = new ArrayList<Integer>();
	/**
	 * Per-record scratch values, overwritten on every loop pass. delimitary_parse reads not_photo,
	 * so it must hold the current record's value before that call.
	 */
	int ids;
	private String not_photo;
	private int premium;
	private int up;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabProvider = new TabbarView(this);
	    tabView = tabProvider.getTabHost("main");
		// The provider's TabView starts with the firsttab layout; setting secondtab before render
		// makes this screen's content appear instead.
		tabView.setCurrentView(R.layout.secondtab);
		setContentView(tabView.render(1));
		RequestDataHolder.pageNumber = 0;

		ImageView back_button = (ImageView)findViewById(R.id.imageView3);	       //Кнопка назад
	       back_button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
			        }
			    });
		
		RequestDataHolder.addType = 1;
		 myList = new ArrayList<HashMap<String, String>>();
			// The list is built and its listeners attached only when the favourites file exists.
			// Otherwise the empty dialog is shown and mediaAdapter stays null, which onResume
			// checks.
			File file = getBaseContext().getFileStreamPath("json_local.xml");
			if (file.exists()){
			try {
				JSONObject json = new JSONObject(readData());                                //формируем json из информации считанной с файла на устройстве
				
				Log.i("JSON", json.toString());
				JSONArray results = json.getJSONArray("results");	
				// An empty array shows the dialog, and the loop below then adds no rows.
				if(results.length() == 0) emptyAlertSender();
				addIds.clear();
				
				for (int index = 0; index < results.length(); index++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject e = results.getJSONObject(index);
					StringBuffer es = new StringBuffer(e.getString("title"));
					// Long titles are cut to 46 characters plus "...": a 60-character title
					// becomes 49 characters, while one of 45 or fewer stays as is.
					if(es.length()>45){
						es.setLength(46); es.append("...");
					}
					ids = e.getInt("id");
					addIds.add(ids);
				
    				    map.put("title", zerochecker(es.toString()));
					    // Location parts are joined with single spaces; a missing or "null" part
					    // becomes empty, so spaces can double up.
					    map.put("region_title", zerochecker(e.getString("region_title")) + " " + zerochecker(e.getString("district_title")) + " " + zerochecker(e.getString("settle_title")) + " " + zerochecker(e.getString("street")));
					    map.put("price", zerochecker(e.getString("price")) + " " + zerochecker(e.getString("currency_title")));
					    map.put("upddate", e.getString("upddate"));
					    
					    not_photo = e.getString("not_photo");
					    
					    premium = e.getInt("premium");
					    up = e.getInt("up");
						
					    // Premium plus up stores the vip icon id as text under status. Premium
					    // alone or up alone only sets a bgrnd key, and neither flag gives no
					    // status key here.
					    if(premium == 1 && up == 1){
							map.put("status", R.drawable.vip + "");
						}else if(premium == 1){
							map.put("bgrnd", "prem");
						}else if(premium != 1 && up == 1){
							map.put("bgrnd", "up");
						}
					    
					    // A photo string like "a.jpg,b.jpg" gives first_photo_url a.jpg and
					    // photo_count 2; no photos gives count 0 and no url key.
					    if (not_photo != null && not_photo.trim().length() > 0 && !not_photo.equalsIgnoreCase("null")) {  //если с картинкой проверяем ее наличие и колво
						    	 String[] photo_url = delimitary_parse();
					    		 map.put("first_photo_url", photo_url[0]);
					    		 map.put("photo_count", Integer.toString(photo_url.length));
					    	}else{
					    		 map.put("photo_count", "0");
					    	}
					    
				            myList.add(map);
				 	   }
			      } catch (JSONException e) {
				    // A parse error stops the loop and keeps the rows built so far; the adapter
				    // and listeners below are still set up.
				    Log.e("log_tag", "Error parsing data"+ e.toString());
			    }
				
				RequestDataHolder.myListID = addIds;
				mediaAdapter = new MediaItemAdapter(this, myList);
				
			    ListView lv = (ListView) findViewById(R.id.listview);
			    lv.setAdapter(mediaAdapter);
			    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		            @Override
		           	public void onItemClick(AdapterView<?> arg0, View v, int position,
		           				long id) {
		            	// position indexes addIds because rows and ids were appended together in
		            	// the same order.
		            	RequestDataHolder.request_id = addIds.get(position);
		            	RequestDataHolder.addId = addIds.get(position);
		            	
		            	ImageView imageView = (ImageView) v.findViewById(R.id.imagePrev); // находим картинку
		            	// Takes the bitmap currently drawn in the row's preview and sends it as
		            	// PNG bytes in the imMap extra; PNG is lossless, so the 90 quality value
		            	// has no effect.
		            	BitmapDrawable bitmapDrawable = (BitmapDrawable) imageView.getDrawable();
		            	Bitmap yourBitmap = bitmapDrawable.getBitmap();
		            	ByteArrayOutputStream stream = new ByteArrayOutputStream();
		            	yourBitmap.compress(Bitmap.CompressFormat.PNG, 90, stream); // помещаем картинку в поток байтов
		            	byte[] imm = stream.toByteArray();
		            
		            	Intent i = new Intent(getApplicationContext(), ResultViewActivity.class);     //переход на другое активити
		            	i.putExtra("imMap", imm);
		            	startActivity(i);
		            
		            }
				    
		         });
			    
			    lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int arg2, long arg3) {
						alertBuilder(arg2);
						
						// Returning true consumes the long press, so the ordinary click does not
						// also fire.
						return true;
					}
			    	
			    });
		       
	        }else emptyAlertSender();

	}//END onCreate*

    private void emptyAlertSender() {
    	// Shown when the file is missing or has no results, once while it is open. Its button
    	// opens FirstTab and closes this screen.
    	if (emptyAlert != null && emptyAlert.isShowing()) return;
    	AlertDialog alertDialog = new AlertDialog.Builder(SecondTab.this).create();
    	// Kept so the guard above can tell whether a dialog from an earlier call is still on
    	// screen; onCreate and onResume can both call this at start.
    	emptyAlert = alertDialog;
		alertDialog.setTitle("Ничего не найдено");
		alertDialog.setMessage("В избранном нет записей.");
		alertDialog.setButton("К поиску", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(getApplicationContext(), FirstTab.class);    //переход на другое активити
                startActivity(intent);
                finish();
			}
		});
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.show();
	}
	
	private void alertBuilder(int position){
		AlertDialog alertDialog = new AlertDialog.Builder(SecondTab.this).create();
		alertDialog.setTitle("Подтверждение удаления");
		alertDialog.setMessage("Вы действительно хотите удалить из избранного?");
		alertDialog.setButton("Да", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removes only this row's record from the favourites file, then restarts the
				// activity to show the rest.
				try {
					// The file is reread, so position must still match the array index, which
					// holds because rows are built in array order.
					JSONObject json = new JSONObject(readData());
					json.getJSONArray("results").remove(position);
					// MODE_PRIVATE replaces the whole file with the shortened JSON.
					FileOutputStream fos = openFileOutput("json_local.xml", MODE_PRIVATE);
					fos.write(json.toString().getBytes("UTF-8"));
					fos.close();
				} catch (JSONException | IOException e) {
					Log.e("log_tag", "Error deleting favourite" + e.toString());
				}
				// Finishing and restarting with the same intent rebuilds the list from the file,
				// even when the write failed.
				Intent intent = getIntent();                                 //получаем интент текущего активити
                finish();
                startActivity(intent); 
			}
		});
		alertDialog.setButton2("Отмена", new DialogInterface.OnClickListener() {
	
			@Override
			public void onClick(DialogInterface dialog, int which) {
			                dialog.dismiss();
				}
	    });
		alertDialog.setIcon(R.drawable.ic_launcher);
		alertDialog.show();
	}

	
	/**
	 * Joins all lines of the file without separators, passing each through zerochecker so blank or
	 * "null" lines add nothing. Returns null when the file cannot be opened or read.
	 */
	private String readData(){                             // работа с файлом на устройстве
		try {
			FileInputStream in = openFileInput("json_local.xml");
			StringBuffer inLine = new StringBuffer();
			InputStreamReader isr = new InputStreamReader(in, "UTF-8");
	        BufferedReader inRd = new BufferedReader(isr, 8192);

	        String text;
	        while ((text = inRd.readLine()) != null) {
	        	inLine.append(zerochecker(text));
	        }
	        in.close();									                    
	        
			return inLine.toString();
		} catch (FileNotFoundException e1) {
		    e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns value unchanged unless it is null, blank, or "null" in any letter case with or
	 * without surrounding spaces, in which case it returns "". For example, " NULL " gives "".
	 */
	private String zerochecker(String value) {
		String result = "";
		if (value != null && value.trim().length() > 0 && !value.equalsIgnoreCase("null") && !value.trim().equalsIgnoreCase("null")) {
			result = value;
		}
		return result;
	}
	
	/**
	 * Splits not_photo on commas; String.split drops trailing empty pieces, so "a,b," yields two
	 * urls.
	 */
	private String[] delimitary_parse()  {
	    String delims = "[,]";                //разделитель строки с массивом ссылок на фотки
		return not_photo.split(delims);
	}
	
	@Override
	protected void onResume() {                                              ///когда подняло со стека
		super.onResume();
		// onResume runs after onCreate and on every return to this screen, so at first start the
		// file is parsed twice. Clearing first keeps rows from being duplicated.
		myList.clear();
		
		File file = getBaseContext().getFileStreamPath("json_local.xml");
		if (file.exists()){
			// Created without the file, the screen has no list adapter yet: build it anew.
			if (mediaAdapter == null) {
				recreate();
				return;
			}
			try {
				JSONObject json = new JSONObject(readData());                                //формируем json из информации считанной с файла на устройстве
				
				Log.i("JSON", json.toString());
				JSONArray results = json.getJSONArray("results");
				if(results.length() == 0) emptyAlertSender();
				addIds.clear();
				
				for (int index = 0; index < results.length(); index++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject e = results.getJSONObject(index);
					StringBuffer es = new StringBuffer(e.getString("title"));
					if(es.length()>45){
						es.setLength(46); es.append("...");
					}
					ids = e.getInt("id");
					addIds.add(ids);
				
					map.put("title", zerochecker(es.toString()));                              //Обновляем адаптер
					map.put("region_title", zerochecker(e.getString("region_title")) + " " + zerochecker(e.getString("district_title")) + " " + zerochecker(e.getString("settle_title")) + " " + zerochecker(e.getString("street")));
					map.put("price", zerochecker(e.getString("price")) + " " + zerochecker(e.getString("currency_title")));
					map.put("upddate", zerochecker(e.getString("upddate")));
				
				    not_photo = e.getString("not_photo");
						    
				    premium = e.getInt("premium");
				    up = e.getInt("up");
					
				    // Unlike onCreate, every combination sets status here: the vip, prem or up
				    // icon id as text, or "0" when neither flag is 1.
				    if(premium == 1 && up == 1){
						map.put("status", R.drawable.vip + "");
					}else if(premium == 1){
						map.put("status", R.drawable.prem + "");
						map.put("bgrnd", "prem");
					}else if(premium != 1 && up == 1){
						map.put("status", R.drawable.up + "");
						map.put("bgrnd", "up");
					}else{
						map.put("status", "0");
					}
				    
				    if (not_photo != null && not_photo.trim().length() > 0 && !not_photo.equalsIgnoreCase("null")) {  //если с картинкой проверяем ее наличие и колво
					    String[] photo_url = delimitary_parse();
				    	map.put("first_photo_url", photo_url[0]);
				    	map.put("photo_count", Integer.toString(photo_url.length));
				    }else{
				    		 map.put("photo_count", "0");
				    }
				    
			        myList.add(map);
				 	}
				RequestDataHolder.myListID = addIds;
			      } catch (JSONException e) {
				    Log.e("log_tag", "Error updating udapter"+ e.toString());
			    }
			// onResume already runs on the main thread, so the Runnable runs at once. The redraw
			// happens even after a parse error, showing whatever rows were rebuilt.
			runOnUiThread(new Runnable() {           ///запуск в главном потоке
                 @Override
                 public void run() {
                   mediaAdapter.notifyDataSetChanged();
                 }
             });
			
			Log.d("resumed", "true");
		        }else emptyAlertSender();
		}
	
}
