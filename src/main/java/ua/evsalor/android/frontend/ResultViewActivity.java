/*
 * Downloads one listing record as JSON in a background task, fills a detail screen from it, and
 * offers contact, share, map, browser and favorites actions. onCreate checks connectivity and
 * starts AsyncLoad, whose onPostExecute copies the keys of results[0] into string fields, hides
 * label/value pairs that are empty, builds the photo link lists in RequestDataHolder and wires the
 * buttons. Favorites live in the private file json_local.xml as an object with a "results" array:
 * writeJSONtoFile appends the loaded record and deleteRecord drops the record whose id equals
 * RequestDataHolder.addId, chosen by RequestDataHolder.addType. The gallery adapter reads
 * RequestDataHolder.photo_buffer_big, and touching the preview opens ImageShowActivity at the last
 * selected position.
 */
package ua.evsalor.android.frontend;

import adds.RequestDataHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ua.evsalor.android.frontend.adapter.imageview.BaseActivity;

import utils.ImageLoader;
import utils.JSONParser;
import utils.RequestStringCreater;

/**
 * Implements OnItemSelectedListener so the gallery can report selections to this activity; it is
 * registered as the listener only once photos are known, in onPostExecute.
 */
public class ResultViewActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {
	/**
	 * Created in onCreate but attached to the gallery only after the record has loaded, when
	 * photo_buffer_big has been filled.
	 */
	private ImageAdapter adapter;
	private Gallery gallery;

	// JSON Object
	private JSONObject saveJSON;
	/**
	 * Kept so the anonymous listeners and the inner classes can reach the activity as a Context
	 * for dialogs, intents and image views.
	 */
	Context context = this;
	/**
	 * The string fields from here down hold raw values of results[0]. The getString calls at
	 * 439–465 stop at the first missing key, so the fields after it stay null; each display block
	 * below treats null like an empty value.
	 */
	public String description; 
	private String href;
	private String prodavetc_label;
	private String price_title;
	private String chg_data;
	private String ids;
	private String item_title;
	private String country_title;
	private String region_title;
	private String district_title;
	private String settle_title;
	private String street;
	private String rooms;
	private String floor;
	private String floors;
	private String sqTotal;
	private String sqLiving;
	private String sqKitchen;
	private String sqLand;
	private String phone1;
	private String phone2;
	private String user_firm;
	/**
	 * Comma-separated list of photo links from the record; emptyPhotoChecker replaces a missing
	 * value with a single placeholder link.
	 */
	private String not_photo  ;
	private String email;
    private ImageView mSwitcher;
	/**
	 * Reset in onCreate, set by emptyPhotoChecker, and read by bigImageCreator to choose between
	 * the placeholder and the real links.
	 */
	public boolean empty_image_flag;
	/**
	 * Owner activity for the ProgressDialog created in AsyncLoad.onPreExecute.
	 */
	Activity app;
	/**
	 * Index of the last gallery item selected; sent to ImageShowActivity, and stays 0 when nothing
	 * has been selected.
	 */
	private int pos = 0;
	 
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app  = this;
        setContentView(R.layout.result_view);
        
        empty_image_flag = false;

        ImageView back_button = (ImageView) findViewById(R.id.imageView3);
        
        // clicking on Back button
	    back_button.setOnClickListener(new OnClickListener() {
	    	public void onClick(View arg0) {	    	
	    		finish();
	    	}		
	    });

	    // Loading starts only with a live connection; otherwise checkInternetConnection has
	    // already shown its dialog and the screen stays unfilled.
	    if (checkInternetConnection())
			new AsyncLoad().execute();
	    
        // onPostExecute is delivered on the main thread, so it cannot run before onCreate returns;
        // mSwitcher, adapter and gallery are therefore assigned before the task uses them.
        mSwitcher = (ImageView) findViewById(R.id.switcher);
        mSwitcher.setOnTouchListener(dragger);
        adapter = new ImageAdapter(this); 

        // Reference to the gallery view
        gallery = (Gallery) findViewById(R.id.gallery);
    }
 
    /**
     * Compared with the first large link in onPostExecute to decide whether the gallery block is
     * shown.
     */
    private String noImages = "http://md.listings.example/images/no_photo120.jpg";
	/** When an image is selected. */
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) { 	
			// Display the selected image in the preview 
			pos= position;
	        // Gallery children come from ImageAdapter.getView, which builds ImageViews, so the
	        // cast matches; the preview reuses the drawable the thumbnail already holds.
	        mSwitcher.setImageDrawable(((ImageView) v).getDrawable());
	        mSwitcher.setScaleType(ImageView.ScaleType.FIT_CENTER);
	        // The preview is stretched to fill its parent each time an item is selected.
	        mSwitcher.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	} 
	
	/**
	 * Nothing to do here; pos keeps the last selection.
	 */
	public void onNothingSelected(AdapterView<?> parent) { 
	}
	
    // lifting the finger opens the full-screen gallery at the selected image
	private OnTouchListener dragger = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			// Every event is consumed, but only ACTION_UP acts, so one touch opens the full-screen
			// gallery once instead of once per move event.
			if (event.getAction() != MotionEvent.ACTION_UP) return true;
			Intent addAdv = new Intent(getApplicationContext(),
					ImageShowActivity.class);
			// sending the selected image position to another activity
			addAdv.putExtra("imageSelected", pos);

			// ImageShowActivity reads the "imageSelected" extra.
			startActivity(addAdv);

			return true;
		}
	}; 
	
    /* Builds the list of large image links from the list thumbnails */
    private void bigImageCreator() {
    	// The list is cleared first so that a repeated load does not add links after those from an
    	// earlier one.
    	RequestDataHolder.photo_buffer_big.clear();
	    // The flag set by emptyPhotoChecker yields a one-element list holding a placeholder link.
	    if (empty_image_flag) {
	    	RequestDataHolder.photo_buffer_big.add("http://listings.example/img/extra/no_photo.jpg");
	    } else {
	    	// photo_buffer is filled by delimitary_parse, which onPostExecute calls before this
	    	// method.
	    	for (int i = 0; RequestDataHolder.photo_buffer.length > i; i++) {
		    	String big_link = RequestDataHolder.photo_buffer[i];
		    	// String.replace changes every occurrence, e.g. "x/12-list.jpg" becomes
		    	// "x/12-main.jpg"; a link without "-list." is kept unchanged.
		    	big_link = big_link.replace("-list.", "-main.");
		    	RequestDataHolder.photo_buffer_big.add(big_link);
		    }	    
	    }
    }

    
    
    /**
     * Adds the loaded reply to favorites. When no file exists yet, the whole reply string is
     * written as is, so the file keeps the reply's {"results": [...]} shape.
     */
    private void writeJSONtoFile(String jsnStr) {

		String result;
		try {	
			// no favorites file yet: store the record as is
			if (!getBaseContext().getFileStreamPath("json_local.xml").exists()) {				
				result = jsnStr;
			} else {
				// check if advertisement has already exists in favorites
				try {
					// The stored favorites object; its "results" array gets the new record
					// appended.
					JSONObject json1 = new JSONObject(readData());
					JSONArray notes = json1.getJSONArray("results");
					
					// take the single record, results[0] of the reply
					JSONObject adv = new JSONObject(jsnStr).getJSONArray("results").getJSONObject(0);
					
					boolean check = false;
					// Linear scan by integer id: a match shows a toast and returns before any
					// write, so the file stays unchanged for duplicates.
					for (int i=0;i<notes.length();i++){
						if (adv.getInt("id") == notes.getJSONObject(i).getInt("id")) {
							Toast.makeText(getApplicationContext(), "Обьявление уже есть в избранном", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// merging new advertisement to favorites
					if (!check) {
						// The id is also added to RequestDataHolder.myListID so other code can
						// tell this record is a favorite.
						notes.put(adv);
						RequestDataHolder.myListID.add(adv.getInt("id"));
					}
					
					json1.put("results", notes);
					result = json1.toString();
				} catch (JSONException e) {
					// On a JSON error the stored content is replaced by the new reply alone.
					result = jsnStr;
					Log.e("jspnsaveerror", e.toString());
				}
			}
			
			
			// writing result to file
			FileOutputStream fos = openFileOutput("json_local.xml", Context.MODE_PRIVATE);
			// MODE_PRIVATE overwrites, so result must be the complete file content; getBytes uses
			// the platform charset, which on Android is UTF-8, matching readData.
			fos.write(result.getBytes());
			Log.i("json_convert", result);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			Log.e("cannotsavejson", e.toString());
			Log.i("Favorites", ""+jsnStr);
			
			// On an I/O failure the error toast is shown and the method returns, so the success
			// toast below is skipped.
			Toast.makeText(getApplicationContext(), "Произошла ошибка", Toast.LENGTH_SHORT).show();
			return;			
		}
		Log.i("Favorites", ""+jsnStr);
		// Success message built from item_title, which onPostExecute set.
		Toast.makeText(getApplicationContext(), ""+item_title+" добавлено в избранное", Toast.LENGTH_SHORT).show();
	}
    
    
    /**
     * Removes a favorite. The id to remove comes from RequestDataHolder.addId, not from jsnStr;
     * jsnStr is only parsed and logged, though a parse error there still aborts the removal.
     */
    private void deleteRecord(String jsnStr) {
    	int idd = RequestDataHolder.addId;
    	// Stays empty when the file does not exist, so the write below then creates an empty file.
    	String result = "";
    	Log.d("del", jsnStr);
    	
    	
		try {	
			// rebuild the favorites list without this advertisement
			if (getBaseContext().getFileStreamPath("json_local.xml").exists()) {				
				try {
					JSONObject json1 = new JSONObject(readData());
					JSONArray notes = json1.getJSONArray("results");
					
					// generating list to keep records there
					List<String> list = new ArrayList<String>();
					
					JSONObject ad = new JSONObject(jsnStr);
					JSONArray ar = ad.getJSONArray("results");
					Log.d("del2", ar.getJSONObject(0).toString());
										
					int idt;
					// Records are compared one by one; a record without an id gets 0, so it is
					// kept unless addId is also 0.
					for (int i=0;i<notes.length();i++){
						JSONObject jsonObject = notes.getJSONObject(i);
						try {
							idt = jsonObject.getInt("id");
						} catch (JSONException e) {
							idt = 0;
							Log.e("noid", e.toString());
						}
						if (idd != idt) {
							// keep every record except the one being removed
							list.add(notes.getJSONObject(i).toString());
						} else {
							// Integer.valueOf makes List.remove work by value, not by index: with
							// myListID [7, 42] and idd 42 the element 42 is removed, where
							// remove(42) would mean index 42.
							RequestDataHolder.myListID.remove(Integer.valueOf(idd));
						}
						Log.d("id", idd+" | "+idt);						
					}
										
					// Kept records were stored as strings and are parsed again into a fresh array
					// that replaces "results".
					JSONArray notes1 = new JSONArray();										
					for (int i=0; i<list.size(); i++) {
						notes1.put(new JSONObject(list.get(i)));
						Log.e("notes", "element added");
 					}
					
					json1.put("results", notes1);
					result = json1.toString();
				} catch (JSONException e){
					Log.e("jspnsaveerror", e.toString());										
					Toast.makeText(getApplicationContext(), "Не удалось отписаться", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			
			// writing result to file
			FileOutputStream fos = openFileOutput("json_local.xml", Context.MODE_PRIVATE);
			fos.write(result.getBytes());
			Log.i("json_convert", result);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			Log.e("cannotsavejson", e.toString());
			Log.i("Favorites", ""+jsnStr);
			
			Toast.makeText(getApplicationContext(), "Не удалось отписаться", Toast.LENGTH_SHORT).show();
			return;			
		}
		// Shown only after a successful write.
		Toast.makeText(getApplicationContext(), "Вы отписались от этого бъявления", Toast.LENGTH_SHORT).show();
	}
    
	/**
	 * Hands the link to whatever app handles ACTION_VIEW for that URI.
	 */
	public void openWebURL(String inURL ) {
		Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( inURL ) );
		startActivity( browse );
	}

    
	private void emptyPhotoChecker() {
		// Null, blank or the literal text "null" in any case counts as no photos.
		if(not_photo == null || not_photo.trim().length()<=0 || not_photo.equalsIgnoreCase("null")) {
			not_photo = "http://md.listings.example/images/no_photo120.jpg";			
			empty_image_flag = true;
		}		
	}
	
	private String[] delimitary_parse() {
	    // The character class matches a single comma: "a.jpg,b.jpg" gives two links, text without
	    // a comma gives one.
	    String delims = "[,]";
	    // Must run before the split so not_photo is non-null and the flag is set for
	    // bigImageCreator.
	    emptyPhotoChecker();	    
	    String[] photo_url = not_photo.split(delims);
	    return photo_url;
	}
       
	
	/**
	 * Returns true only when an active network exists and is both available and connected;
	 * otherwise it shows a dialog and returns false at once, since the dialog does not block.
	 */
	private boolean checkInternetConnection() {
        
		// Get Connectivity Manager class object from Systems Service
        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
         
        boolean conn_st;	                         
        
        // Get Network Info from Connectivity Manager
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() 
				&& cm.getActiveNetworkInfo().isConnected()) {
		    conn_st = true;	   
		} else {

			// The dialog lets the user open network settings or cancel.
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
	 
	        // Setting Dialog Title
	        alertDialog.setTitle("Отсутсвует соединение!");
	 
	        // Setting Dialog Message
	        alertDialog.setMessage("Перейти к настройкам сети для подключения к интернету?");
	 
	        // On pressing Settings button
	        alertDialog.setButton("Да", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	// Opens wireless settings; returning from them does not restart the load,
	            	// which starts only in onCreate.
	            	Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
	            	startActivity(intent);
	            } 
	        });
	 
	        // on pressing cancel button
	        alertDialog.setButton2("Отмена", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            dialog.dismiss();
	            }
	        });
	 
	        // Showing Alert Message
	        alertDialog.setIcon(R.drawable.ic_launcher);
	        alertDialog.show();
	        
	        // Logged when the check fails, right before false is returned.
	        Log.v("PostDATA", "Internet Connection Not Present");
	        conn_st = false;
	        
		}
		return conn_st;
	}
	
    // reading data from JSON file
	private String readData() {
		// Reads json_local.xml as UTF-8 and joins its lines without separators, which keeps JSON
		// text valid; returns null when the file is missing or reading fails.
		FileInputStream in;
		try {
			in = openFileInput("json_local.xml");
			StringBuffer inLine = new StringBuffer();
			InputStreamReader isr = new InputStreamReader(in, "UTF-8");
			BufferedReader inRd = new BufferedReader(isr, 8192);
			String text;
			while ((text = inRd.readLine()) != null) {
				inLine.append(text);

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
	 * Returns var unchanged when it has non-blank content other than "null" (any case, with or
	 * without surrounding spaces), else "". Example: " NULL " gives "", "5" gives "5".
	 */
	public String zerochecker (String var) {
		String bufvar = "";
		if (var!= null &&
			var.trim().length()>0 &&
		     !var.equalsIgnoreCase("null") && 
		     !var.trim().equalsIgnoreCase("null")) {
			bufvar = var;
		}
		return bufvar;
	}
	
    /**
     * Runs in three steps: onPreExecute shows a progress dialog on the main thread, doInBackground
     * fetches the record off it, and onPostExecute builds the screen back on the main thread.
     */
    class AsyncLoad extends AsyncTask<String, Void , JSONObject> {
    	
    	ProgressDialog pd;
    	
    	protected void onPreExecute() {
    		pd = new ProgressDialog(app);
    		pd.setOwnerActivity(app);
    	    pd.setTitle("Идет загрузка..");  		
			
    	    // Cancelling only dismisses the dialog; the task keeps running and onPostExecute still
    	    // dismisses it and fills the screen.
    	    pd.setCancelable(true);
    		pd.show();
    	}

     	
    	@Override
    	protected JSONObject doInBackground(String... arg0) {
    		// The request string comes from RequestStringCreater.idSearchString; a null result is
    		// treated below as a lost server connection.
    		JSONObject json = JSONParser.getJSONfromURL(RequestStringCreater.idSearchString());
    		
    		// saveJSON is not saved to a file, it only keeps the loaded JSON
    		saveJSON = json;
    		return json;
    	}
    	 
    	@Override
    	protected void onPostExecute(JSONObject result) {
    		pd.dismiss();
    		saveJSON = result;
    		// A null reply shows a dialog that cannot be dismissed without pressing its button,
    		// which returns to ChooserActivity.
    		if (result == null) {
    			AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    		builder.setMessage("Потеряна связь с сервером. Попробуйте позже.")
	    		       .setCancelable(false)
	    		       .setPositiveButton("закрыть", new DialogInterface.OnClickListener() {
	    		           public void onClick(DialogInterface dialog, int id) {
	    		        	   
	    		        	    Intent home = new Intent(context, ChooserActivity.class);  
	    		                // CLEAR_TOP closes the activities above ChooserActivity when it is
	    		                // already in the back stack, and this activity also finishes
	    		                // itself.
	    		                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
	    		                home.putExtra("user_id", "0");  
	    		                startActivity(home);
	    		                
	    		        	   ResultViewActivity.this.finish();
	    		           }
	    		       });
	    		AlertDialog alert = builder.create();
	    		alert.show();
	
    		} else {

	    		try {
	    			// Only the first record of "results" is used.
	    			JSONArray results = result.getJSONArray("results");
	    			JSONObject e = results.getJSONObject(0);
	    			description = e.getString("description");		    			
	    			prodavetc_label = e.getString("user_contact");
	    			// Three values joined with spaces, e.g. price "50000", currency_title "USD",
	    			// pricefor_title "m2" give "50000 USD m2".
	    			price_title = e.getString("price")+" "+e.getString("currency_title")+" "+e.getString("pricefor_title");
	    			item_title = e.getString("title");
	    			ids = e.getString("id");
	    			href = e.getString("href");
	    			chg_data = e.getString("upddate");
	    			user_firm  = e.getString("user_firm");
	    			phone1 = e.getString("phone1");
	    			phone2 = e.getString("phone2");
	    			country_title = e.getString("country_title");
	    			region_title  = e.getString("region_title") ;
	    			district_title  = e.getString("district_title") ;
	    			settle_title  = e.getString("settle_title") ;
	    			street  = e.getString("street") ;
	
	    			rooms  = e.getString("rooms") ;
	    			floor  = e.getString("floor") ;
	    			floors  = e.getString("floors") ;
	    			sqTotal  = e.getString("sqTotal") ;
	    			sqLiving  = e.getString("sqLiving") ;
	    			sqKitchen  = e.getString("sqKitchen") ;
	    			sqLand  = e.getString("sqLand") ;
	    			
	    			not_photo = e.getString("not_photo");
	    			email = e.getString("email");
	    			// Stored in an application-wide static field so other screens and the map
	    			// button below can read the coordinates.
	    			UILApplication.coords = e.getString("coords");
	    		} catch (JSONException e) {
	    			Log.e("log_tag", "Error parsing data"+e.toString());
	    		}
	
	    		// Has to come before bigImageCreator, which turns these links into large image
	    		// links.
	    		RequestDataHolder.photo_buffer = delimitary_parse();
	    		
	    		//prodavetc_label
	            TextView prodavetc_label1_tv= (TextView) findViewById(R.id.prodavetc_label1);
	            TextView prodavetc_label_tv = (TextView) findViewById(R.id.prodavetc_label);
	            // Each field has a label view and a value view; both are hidden together when the
	            // value is null, blank or "null".
	            if (prodavetc_label!= null &&
	          	     prodavetc_label.trim().length()>0 &&
	                 !prodavetc_label.equalsIgnoreCase("null") ) { 
		            // Html.fromHtml removes markup and decodes entities; zerochecker then blanks a
		            // result that reads "null".
		            prodavetc_label_tv.setText(zerochecker(Html.fromHtml(prodavetc_label).toString()));
	            } else {
	            	prodavetc_label1_tv.setVisibility(View.GONE);
	            	prodavetc_label_tv.setVisibility(View.GONE);
	            }
	            
	            //user_firm
	            TextView user_firm1_tv= (TextView) findViewById(R.id.user_firm1);
	            TextView user_firm_tv = (TextView) findViewById(R.id.user_firm);
	            if (user_firm!= null &&
	            	user_firm.trim().length()>0 && 
	                !user_firm.equalsIgnoreCase("null")) {
	            	user_firm_tv.setText(zerochecker(Html.fromHtml(user_firm).toString()));
	            } else {
	            	user_firm1_tv.setVisibility(View.GONE);
	            	user_firm_tv.setVisibility(View.GONE);
	            }
	            
	            //email 
	            Button mail_btn = (Button) findViewById(R.id.mail_btn);
	            if (email!= null &&
	            		email.trim().length()>0 && 
		                !email.equalsIgnoreCase("null")) {
	            	// launch mail intent setup
	        		mail_btn.setOnClickListener(new OnClickListener() {
	        	    	public void onClick(View arg0) {
	        	    		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	        	    		// The recipient array is the listing's address plus an empty entry.
	        	    		String[] recipients = {email,""};
	        	    		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
	        	    		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Объявление :"+item_title);
	        	    		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Здравствуйте, хотел бы связаться с Вами по поводу объявления #"+ids+".");
	        	    		// The message/rfc822 type narrows the chooser to mail apps.
	        	    		emailIntent.setType("message/rfc822");
	        	    		
	        	    		startActivity(Intent.createChooser(emailIntent, "Отправить e-mail..."));
	        	    		
	        	    	}		
	        	    }); 
	            } else {
	            	mail_btn.setVisibility(View.GONE);
	            }
	            
	            // user_phone1
            	TextView phones1_tv = (TextView)findViewById(R.id.phones1);
            	TextView phones_tv  = (TextView) findViewById(R.id.phones);
            	ImageView call_phone1_iv = (ImageView) findViewById(R.id.img_call_phone1);
            	TableRow table_row_phone1 = (TableRow) findViewById(R.id.table_row_phone1);
            	
            // The call listener is attached only when a phone number is present; ACTION_CALL dials
            // at once and needs the CALL_PHONE permission.
            if (phone1!= null &&
            	phone1.trim().length()>0 && 
	            !phone1.equalsIgnoreCase("null")) {  
	            phones_tv.setText(zerochecker(Html.fromHtml(phone1).toString()));
            	// startActivity call_phone
	    		table_row_phone1.setOnClickListener(new OnClickListener() {
	                public void onClick(View v) {
	                   // Trimmed so that spaces around the stored number do not end up in the tel:
	                   // URI.
	                   String number = "tel:" + phone1.trim();
	                   Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
	                   startActivity(callIntent);
	               }
	    		});
            } else {
            	// The row keeps no listener in this case, and its label, value and call icon are
            	// all hidden.
            	phones1_tv.setVisibility(View.GONE);
            	phones_tv.setVisibility(View.GONE);
            	call_phone1_iv.setVisibility(View.GONE);
            }
            
            // user_phone2
        	TextView phone21_tv  = (TextView) findViewById(R.id.phones21);
            TextView phone2_tv=(TextView) findViewById(R.id.phones2);
        	ImageView call_phone2_iv = (ImageView) findViewById(R.id.img_call_phone2);
        	TableRow table_row_phone2 = (TableRow) findViewById(R.id.table_row_phone2);
            // Same handling as phone1, for the second number and its own row.
            if (phone2!= null &&
         	    phone2.trim().length()>0 &&
                !phone2.equalsIgnoreCase("null") ) {                
            	phone2_tv.setText(zerochecker(Html.fromHtml(phone2).toString()));                
	            table_row_phone2.setOnClickListener(new OnClickListener() { //call phone2
	        		public void onClick(View arg0) {	    	
	        			String number = "tel:" + phone2.trim();
	        			Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse(number));
	        			startActivity(callIntent);
	        		} 
	        	});  
            } else {
            	phone21_tv.setVisibility(View.GONE);  
            	phone2_tv.setVisibility(View.GONE); 
            	call_phone2_iv.setVisibility(View.GONE);
            }
            
            //description
            TextView description_tv=(TextView) findViewById(R.id.result_description);
            
            // The description has no label view, so only the text itself is hidden.
            if (description!= null &&
        	    description.trim().length()>0 &&
                !description.equalsIgnoreCase("null") ) {                
            	
            	description_tv.setText(zerochecker(Html.fromHtml(description).toString()));
            } else {
              	description_tv.setVisibility(View.GONE);
            }
            
            // Country_titile
	         TextView country_title1_tv= (TextView) findViewById(R.id.country_title1);
	         TextView country_title_tv = (TextView) findViewById(R.id.country_title);
	         if (country_title!= null &&
	       		 country_title.trim().length()>0 &&
	             !country_title.equalsIgnoreCase("null")) {
	         	country_title_tv.setText(zerochecker(Html.fromHtml(country_title).toString()));
	         } else {
	        	 country_title1_tv.setVisibility(View.GONE);
	        	 country_title_tv.setVisibility(View.GONE);
	         }
   
	        // region_title
	        TextView region_title1_tv= (TextView) findViewById(R.id.region_title1);
	        TextView region_title_tv = (TextView) findViewById(R.id.region_title);
	        if (region_title!= null &&
	        	region_title.trim().length()>0 &&
	            !region_title.equalsIgnoreCase("null")) {
	        	region_title_tv.setText(zerochecker(Html.fromHtml(region_title).toString()));
	        } else {
	       	 region_title1_tv.setVisibility(View.GONE);
	       	 region_title_tv.setVisibility(View.GONE);
	        }
	         
	        // district_title
	        TextView district_title1_tv= (TextView) findViewById(R.id.district_title1);
	        TextView district_title_tv = (TextView) findViewById(R.id.district_title);
	        if (district_title!= null &&
	       		district_title.trim().length()>0 &&
	            !district_title.equalsIgnoreCase("null")) {
	         	district_title_tv.setText(zerochecker(Html.fromHtml(district_title).toString()));
	        } else {
	       	 district_title1_tv.setVisibility(View.GONE);
	       	 district_title_tv.setVisibility(View.GONE);
	        }
	        
	        // settle_title
	        TextView settle_title1_tv= (TextView) findViewById(R.id.settle_title1);
	        TextView settle_title_tv = (TextView) findViewById(R.id.settle_title);
	        if (settle_title!= null &&
	        	settle_title.trim().length()>0 &&
	            !settle_title.equalsIgnoreCase("null")) {
	         	settle_title_tv.setText(zerochecker(Html.fromHtml(settle_title).toString()));
	        } else {
	       	 settle_title1_tv.setVisibility(View.GONE);
	       	 settle_title_tv.setVisibility(View.GONE);
	        }
	        
	        // street
	        TextView street1_tv= (TextView) findViewById(R.id.street1);
	        TextView street_tv = (TextView) findViewById(R.id.street);
	        if (street!= null &&
	        		street.trim().length()>0 &&
	            !street.equalsIgnoreCase("null")) {
	         	street_tv.setText(zerochecker(Html.fromHtml(street).toString()));
	        } else {
	       	 street1_tv.setVisibility(View.GONE);
	       	 street_tv.setVisibility(View.GONE);
	        }	        
	        
	        //rooms
	        TextView rooms1_tv= (TextView) findViewById(R.id.rooms1);
	        TextView rooms_tv = (TextView) findViewById(R.id.rooms);
	        // Counts also hide on exactly "0"; the comparison is exact, so "0.0" or " 0" would
	        // still be shown.
	        if (rooms!= null &&
	            rooms.trim().length()>0 &&
	            !rooms.equalsIgnoreCase("null") &&
	            !rooms.equalsIgnoreCase("0")) {
	         	rooms_tv.setText(zerochecker(Html.fromHtml(rooms).toString()));
	        } else {
	       	 rooms1_tv.setVisibility(View.GONE);
	       	 rooms_tv.setVisibility(View.GONE);
	        }
	        
	        //floor
	        TextView floor1_tv= (TextView) findViewById(R.id.floor1);
	        TextView floor_tv = (TextView) findViewById(R.id.floor);
	        if (floor!= null &&
	            floor.trim().length()>0 &&
	            !floor.equalsIgnoreCase("null") &&
	            !floor.equalsIgnoreCase("0")) {
	         	floor_tv.setText(zerochecker(Html.fromHtml(floor).toString()));
	        } else {
	       	 floor1_tv.setVisibility(View.GONE);
	       	 floor_tv.setVisibility(View.GONE);
	        }
	        
	        //floors
	        TextView floors1_tv= (TextView) findViewById(R.id.floors1);
	        TextView floors_tv = (TextView) findViewById(R.id.floors);
	        if (floors!= null &&
	            floors.trim().length()>0 &&
	            !floors.equalsIgnoreCase("null") &&
	            !floors.equalsIgnoreCase("0")) {
	         	floors_tv.setText(zerochecker(Html.fromHtml(floors).toString()));
	        } else {
	       	 floors1_tv.setVisibility(View.GONE);
	       	 floors_tv.setVisibility(View.GONE);
	        }
	        
	        //sqTotal
	        TextView sqTotal1_tv= (TextView) findViewById(R.id.sqTotal1);
	        TextView sqTotal_tv = (TextView) findViewById(R.id.sqTotal);
	        if (sqTotal!= null &&
	            sqTotal.trim().length()>0 &&
	    		!sqTotal.equalsIgnoreCase("null") &&
	    		!sqTotal.equalsIgnoreCase("0")) {
	         	// Areas get a square-metre suffix appended after the zerochecker pass.
	         	sqTotal_tv.setText(zerochecker(Html.fromHtml(sqTotal).toString())+" кв.м");
	        } else {
	       	 sqTotal1_tv.setVisibility(View.GONE);
	       	 sqTotal_tv.setVisibility(View.GONE);
	        }
	        
	        //sqLiving
	        TextView sqLiving1_tv= (TextView) findViewById(R.id.sqLiving1);
	        TextView sqLiving_tv = (TextView) findViewById(R.id.sqLiving);
	        if (sqLiving!= null &&
	            sqLiving.trim().length()>0 &&
	            !sqLiving.equalsIgnoreCase("null") &&
	            !sqLiving.equalsIgnoreCase("0")) {
	         	sqLiving_tv.setText(zerochecker(Html.fromHtml(sqLiving).toString())+" кв.м");
	        } else {
	       	 sqLiving1_tv.setVisibility(View.GONE);
	       	 sqLiving_tv.setVisibility(View.GONE);
	        }
	        
	        //sqKitchen
	        TextView sqKitchen1_tv= (TextView) findViewById(R.id.sqKitchen1);
	        TextView sqKitchen_tv = (TextView) findViewById(R.id.sqKitchen);
	        if (sqKitchen!= null &&
	            sqKitchen.trim().length()>0 &&
	            !sqKitchen.equalsIgnoreCase("null") &&
	            !sqKitchen.equalsIgnoreCase("0")) {
	         	sqKitchen_tv.setText(zerochecker(Html.fromHtml(sqKitchen).toString())+" кв.м");
	        } else {
	       	 sqKitchen1_tv.setVisibility(View.GONE);
	       	 sqKitchen_tv.setVisibility(View.GONE);
	        }
	        
	        //sqLand
	        TextView sqLand1_tv= (TextView) findViewById(R.id.sqLand1);
	        TextView sqLand_tv = (TextView) findViewById(R.id.sqLand);
	        if (sqLand!= null &&
	            sqLand.trim().length()>0 &&
	            !sqLand.equalsIgnoreCase("null") &&
	            !sqLand.equalsIgnoreCase("0")) {
	         	sqLand_tv.setText(zerochecker(Html.fromHtml(sqLand).toString())+" кв.м");
	        } else {
	       	 sqLand1_tv.setVisibility(View.GONE);
	       	 sqLand_tv.setVisibility(View.GONE);
	        }

	        bigImageCreator();
            
            //price_title
            TextView price_tittle_tv=(TextView) findViewById(R.id.price_tittle);
          	// Price and the fields below are always shown; the inner zerochecker keeps null out of
          	// Html.fromHtml and the outer one blanks "null".
          	price_tittle_tv.setText(zerochecker(Html.fromHtml(zerochecker(price_title)).toString()));
         
          	TextView item_title_tv=(TextView) findViewById(R.id.item_title);
          	if (item_title != null &&
          		item_title.trim().length()>0 &&
          		!item_title.equalsIgnoreCase("null")) {
          		item_title_tv.setText(zerochecker(Html.fromHtml(item_title).toString()) );
          	} else {
          		// Fallback title when the record has none.
          		item_title_tv.setText("Нет названия");
          	}
          	
          	TextView ids_tv=(TextView) findViewById(R.id.ids);
          	// ids and chg_data are shown with no empty check. Html.fromHtml gets them through
          	// zerochecker, which blanks null and the text "null".
          	ids_tv.setText(zerochecker(Html.fromHtml(zerochecker(ids)).toString()));
          	
          	TextView chg_data_tv=(TextView) findViewById(R.id.chg_data);
          	// Shown the same way as ids.
          	chg_data_tv.setText(zerochecker(Html.fromHtml(zerochecker(chg_data)).toString()));
          	
          	// share button
	       	 Button share_btn = (Button) findViewById(R.id.share_btn);
	       	 // Shares a short text ending with the listing's href through the system chooser.
	       	 share_btn.setOnClickListener(new OnClickListener() {

	           public void onClick(View v) {
	        	   Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	        	   intent.setType("text/plain");
	               intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Отличный вариант недвижимости:");
	               String shareBody = "Хороший вариант " + href;
	               intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
	               startActivity(Intent.createChooser(intent,getString(R.string.app_name)));
	           }
	         });  

	         // map button
	         ImageView map_button = (ImageView) findViewById(R.id.imageView5);
	         
	         // The map button becomes visible when there is a street or usable coordinates;
	         // otherwise its visibility stays as set in the layout, while the listener below is
	         // attached either way.
	         if ((street != null && street.length() > 0) || 
	        	 (UILApplication.coords!= null && UILApplication.coords.trim().length()>0 && !UILApplication.coords.equalsIgnoreCase("null") && !UILApplication.coords.equalsIgnoreCase("0"))) {
	        	 map_button.setVisibility(View.VISIBLE);
	         }
	         
	         map_button.setOnClickListener(new OnClickListener() {
	 	    	
	 	    	public void onClick(View arg0) {
	 	    		// Without coordinates the map app gets a text query with the street.
	 	    		String url = "geo:0,0?q="+street;
	 	    		
	 	    		if (UILApplication.coords!= null && 
	 	    			UILApplication.coords.trim().length()>0 &&
	                    !UILApplication.coords.equalsIgnoreCase("null") &&
	                    !UILApplication.coords.equalsIgnoreCase("0")) {
	 	    			
	 	    			// coordinates come in the reverse order, swap them
	 	    			String co = UILApplication.coords;
	 	    			// Coordinates must contain a comma and are swapped around it: "30.5,50.4"
	 	    			// becomes "50.4,30.5", giving "geo:50.4,30.5?q=50.4,30.5".
	 	    			String fi = co.substring(0, co.indexOf(","));
	 	    			String se = co.substring(co.indexOf(",")+1);
	 	    			Log.d("coords", "original: "+co+" first: "+fi+ " second: "+se);
	 	    			co = se+","+fi;		 	    			
	 	    			url = "geo:"+co+"?q="+co;
	 	    		}
	 	    		
	 	    		Uri geoUri = Uri.parse(url);
	 	    		Intent map = new Intent(Intent.ACTION_VIEW, geoUri);
	 	    		startActivity(map);
	 	    	}		
	 	    });
	         
	         // button look on site 
	         Button btn_look_on_site = (Button) findViewById(R.id.btn_look_on_site);
	         btn_look_on_site.setOnClickListener(new OnClickListener() {
	        	 public void onClick(View arg0) {
	        		 openWebURL(href);
	        	 }
	         });

	         // clicking save button: adds to favorites or removes from them
	         ImageView save_btn = (ImageView) findViewById(R.id.imageClear);

	         // addType 0 adds the record to favorites and any other value removes it; saveJSON is
	         // non-null here because this branch runs only for a non-null reply.
	         save_btn.setOnClickListener(new OnClickListener() {

	             public void onClick(View v) {
	            	 
	            	 if (RequestDataHolder.addType == 0 ) {
	            		 writeJSONtoFile(saveJSON.toString());
	            	 } else {
	            		 deleteRecord(saveJSON.toString());            		 
	            	 }
	             }
	          });  
	         
	         LinearLayout l  = (LinearLayout) findViewById(R.id.lt_gallery);
	         // photo_buffer_big always has at least one entry at this point, since bigImageCreator
	         // adds the placeholder or one link per split part.
	         if (RequestDataHolder.photo_buffer_big.get(0).equals(noImages)) {
	        	 l.setVisibility(View.GONE);
	         } else {
	        	 l.setVisibility(View.VISIBLE);
		     
	        	 // The adapter is attached only now, so getCount reads the filled list of large
	        	 // links.
	        	 gallery.setAdapter(adapter); 
	        	 gallery.setOnItemSelectedListener(ResultViewActivity.this);	     
	         }
    		}	//else != null
		    	
    	}
    }
   
    /**
     * Supplies one image view per large link in RequestDataHolder.photo_buffer_big; item and id
     * are simply the position.
     */
    public class ImageAdapter extends BaseAdapter {
    	
        /**
         * The Context argument is not kept; views use the activity's context field.
         */
        public ImageAdapter(Context c) {
        }

        public int getCount() {
        	return RequestDataHolder.photo_buffer_big.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new ImageView and ImageLoader on every call, without reusing convertView, and
         * lets ImageLoader fill the view from the link at this position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView i = new ImageView(context);

            ImageLoader imageLoader;
            imageLoader=new ImageLoader(context);
            // Loading image
            imageLoader.DisplayImage(RequestDataHolder.photo_buffer_big.get(position), i);


            // Wrap-content bounds with adjusted view bounds keep each thumbnail at its image's
            // aspect ratio.
            i.setAdjustViewBounds(true);
            i.setLayoutParams(new Gallery.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	  	    return i;    
        }
    
        
    }    
}
