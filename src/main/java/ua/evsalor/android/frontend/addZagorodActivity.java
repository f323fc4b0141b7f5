/*
 * Drives a form for a property advert, writing every field into the shared Advert held by
 * UILApplication. Two spinners map their positions to code strings, and up to three photos come
 * from the gallery or the camera. Each photo slot keeps a source URI in link, a saved file path in
 * photo and a preview in pho. AddAdv checks the price, then starts Upload, which sends the photo
 * files and stores the returned ids in the advert. Upload then always starts SendData, which
 * creates or updates the advert depending on edit and opens AddToCheckActivity with the returned
 * notice id.
 */
package ua.evsalor.android.frontend;

import adds.Advert;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.GPSTracker;
import utils.JSONParser;
import utils.PhotoChooser;
import utils.UserFunctions;

public class addZagorodActivity extends ErrorActivity {
	/**
	 * Parallel arrays: spinner position i shows not_priceForField[i] and stores
	 * not_priceForValue[i]. For example, "за сотку" at position 2 stores "7". fillToEdit maps the
	 * codes back to positions, so the order must stay in step with it.
	 */
	int not_priceForValue[]={1,2,7};
	String not_priceForField[]={"Все","за кв.м","за сотку"};	

	/**
	 * Same pairing for the land unit: "Га" at position 1 stores "2".
	 */
	int landAreaValue[]={1,2};
	String landAreaField[]={"Сотка","Га"};

	int priceForeSelected;
	ArrayAdapter<String> adapterPrice;	

	int areaTypeSeceleted;
	ArrayAdapter<String> adapterArea;

	/**
	 * Points at the shared advert, so edits land directly in it. fillToEdit reads earlier values
	 * from it, and SendData sends it.
	 */
	Advert advert=UILApplication.advert;

	Spinner spinNotPriceFor;
	Spinner spinNotArea;

	CheckBox checkbox;
	EditText price;
	EditText street;
	EditText floors;
	EditText sqTotal;
	EditText sqArea;
	EditText distance;
	EditText text;
	EditText areaLand;

	/**
	 * Minimum accepted price. AddAdv resets it on every submit according to the advert group.
	 */
	int limit=80000;

	/**
	 * Photo slot i (0 to 2) belongs to button i+1. link holds the chosen or camera URI, photo
	 * holds the path returned by saveFile, and pho holds the preview view.
	 */
	Uri[] link=new Uri[3];
	String[] photo=new String[3];
	List<String> photos;
	
	ImageView[] pho=new ImageView[3];

	/**
	 * 0 sends a new advert and 1 updates an existing one. It is taken from the "edit" intent
	 * extra.
	 */
	int edit=0;
	Context context;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aadd_add_zagorod);
		context=this;
		
		Button btnPhoto1=(Button)findViewById(R.id.btnPhoto1);
		Button btnPhoto2=(Button)findViewById(R.id.btnPhoto2);
		Button btnPhoto3=(Button)findViewById(R.id.btnPhoto3);
		
		pho[0]=(ImageView) findViewById(R.id.imagePhoto1);
		pho[1]=(ImageView) findViewById(R.id.imagePhoto2);
		sqArea=(EditText) findViewById(R.id.etAreaLand);
		
		pho[2]=(ImageView) findViewById(R.id.imagePhoto3);
		ImageView back_button=(ImageView)findViewById(R.id.imageView3);
		
		spinNotPriceFor=(Spinner) findViewById(R.id.spinPrice);
		 spinNotArea=(Spinner) findViewById(R.id.spinAreaLand);
		 checkbox=(CheckBox)findViewById(R.id.checkBox1);
		
		 price=(EditText) findViewById(R.id.etPrice);
		 sqTotal=(EditText) findViewById(R.id.etAreaTotal);
		 street=(EditText) findViewById(R.id.etStreet);
		 floors=(EditText) findViewById(R.id.etFloors);
		 distance=(EditText) findViewById(R.id.etDistance);
		 text=(EditText) findViewById(R.id.etDetails);
		 
		 adapterPrice=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, not_priceForField);
			adapterPrice.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinNotPriceFor.setAdapter(adapterPrice);
			
			adapterArea=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, landAreaField);
			adapterArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinNotArea.setAdapter(adapterArea);
			spinNotPriceFor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position,
						long id) {
					// Stores the code as a string, so position 1 becomes "2".
					advert.setNot_priceFor(not_priceForValue[position]+"");
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}

			});

			spinNotArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position,
						long id) {
					advert.setNot_unitLand(landAreaValue[position]+"");
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}

			});
			
			btnPhoto1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					addPhoto(1);
				}
			});
			btnPhoto2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					addPhoto(2);
				}
			});
			btnPhoto3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					addPhoto(3);
				}
			});

			back_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					delDir();
					finish();
				}
			});
			
		Intent intent=getIntent();
		// The form is prefilled only when the extra is present and equals 1.
		if(intent!=null&&intent.hasExtra("edit"))
		{
			edit=intent.getExtras().getInt("edit");
			if(edit==1)fillToEdit();
		}
    }
    

	public void fillToEdit()
	{
		street.setText(advert.getNot_street());
		price.setText(advert.getNot_price());
		sqTotal.setText(advert.getNot_sqTotal());
		sqArea.setText(advert.getNot_sqLand());
		floors.setText(advert.getNot_floors());
		distance.setText(advert.getNot_distance());
		text.setText(advert.getNot_text());

		// Reverse of the spinner mapping. An unknown price code leaves position 0 ("Все"), and any
		// unit other than "1" selects "Га".
		int pricePos=0;

		if (advert.getNot_priceFor().equals("1"))
			pricePos=0;
		else
			if (advert.getNot_priceFor().equals("2"))
				pricePos=1;
			else
				if (advert.getNot_priceFor().equals("7"))
					pricePos=2;

		int areaPos;


		if (advert.getNot_unitLand().equals("1"))
			areaPos=0;
		else 
			areaPos=1;			

		spinNotPriceFor.setSelection(pricePos);
		spinNotArea.setSelection(areaPos);

		HashMap<Integer,byte[]> photoBodies=advert.getPhotoBodies();
		// Keys are read as 0 to size-1, so photo bodies must sit under consecutive indices from 0,
		// and no more than three of them, to fit pho.
		for(int i =0;i<photoBodies.size();i++)
			if(photoBodies.get(i)!=null)
				pho[i].setImageBitmap(BitmapFactory.decodeByteArray(photoBodies.get(i),0,photoBodies.get(i).length) );
	}

	public void AddAdv(View v)
	{

		// Groups "2" and "5" need a price of at least 25, all others at least 80000. With group
		// "2", a price of 30 passes; with group "1", the same price shows the toast.
		if(advert.getNot_group().equals("2") || advert.getNot_group().equals("5"))
		{
			limit=25;
		}
		else
			limit=80000;
		// The two checks are complementary, so one submit either shows the toast or fills the
		// advert and starts Upload.
		if(parseInt(price.getText().toString())<limit)
			Toast.makeText(this, "Цена должна быть больше "+limit+" грн.",Toast.LENGTH_SHORT).show();
		if(parseInt(price.getText().toString())>=limit)
		{
			advert.setNot_price(zerochecker(price.getText().toString()));
			advert.setNot_sqTotal(zerochecker(sqTotal.getText().toString()));
			advert.setNot_street(zerochecker(street.getText().toString()));
			advert.setNot_floors(zerochecker(floors.getText().toString()));
			advert.setNot_distance(zerochecker(distance.getText().toString()));
			advert.setNot_text(zerochecker(text.getText().toString()));
			advert.setNot_sqLand(zerochecker(sqArea.getText().toString()));
			Upload upload = new Upload();
			upload.execute();		}
	}
	class Upload extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected void onPreExecute() {
			pds.show();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONParser jsonParser = new JSONParser();

			// Copies the photo paths and skips null, "" and "empty" entries, so {path, "", null}
			// sends one file.
			photos = new ArrayList<String>();
			photos.addAll(Arrays.asList(photo));

			List<File> files = new ArrayList<File>();
			for (String p : photos) {
				if (p != null && !p.equals("") && !p.equals("empty") )
					files.add(new File(p));
			}

			JSONObject json1 = null;
			// With no files no request is made and null is returned, so onPostExecute goes
			// straight to SendData without photo links.
			if (files.size() > 0) {
				json1 = jsonParser.getJSONFromUrl(files);
				photos.clear();
			}
			return json1;
		}

		@Override 
		protected void onPostExecute(JSONObject result) {
			JSONArray urls=null;
			// Each element of the "url" array gives a "photo_id" stored under its response index
			// i, not its slot. If only slot 3 had a file, its id goes under key 0.
			if (result != null && result.has("url"))
			{
				try {
					urls = result.getJSONArray("url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				photos.clear();
				if (urls != null)
					for (int i = 0; i < urls.length(); i++)
						try {
							photos.add(urls.getJSONObject(i).getString("photo_id"));
							advert.getPhotoLinks().put(i, zerochecker(photos.get(i)));
						} catch (JSONException e) {
							e.printStackTrace();
						}
			}


			// SendData starts whether or not the photo upload returned anything.
			SendData s = new SendData();
			s.execute(advert);		}
	}
	class SendData extends AsyncTask<Advert, Void, JSONObject>
	{
		@Override
		protected void onPreExecute()
		{
			pd.setTitle("Создаю Объявление...");
			// onPreExecute already runs on the UI thread, so runOnUiThread runs the block at once
			// and the coordinate is set before doInBackground sends the advert. It is stored
			// longitude first, so longitude 30.5 and latitude 50.4 give "30.5,50.4".
			if(checkbox.isChecked())
			{
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						GPSTracker mGPS = new GPSTracker(context);
						if(mGPS.canGetLocation ){
							double mLat = mGPS.getLatitude();
							double mLong = mGPS.getLongitude();
							advert.setNot_coord(mLong+","+mLat);
						}
					}
				});
			}
		}

		@Override
		protected JSONObject doInBackground(Advert... option) {
			JSONObject json=null;
			UserFunctions  userFunction=new UserFunctions();
			// Any edit value other than 0 or 1 sends nothing and returns null, which leads to the
			// lost-connection dialog.
			if(edit==0)
				json = userFunction.sendAdd(option[0]);
			else if(edit==1)
				json=userFunction.updateAdd(option[0]);
			return json;

		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			Log.e("result","going to result");
			pds.dismiss();
			// Both a null result and a result without "notice_id" end in the LOST_CONNECTION
			// dialog, and the activity stays open.
			if(result==null) {
				Log.e("result","null");
				onCreateDialog(LOST_CONNECTION).show();
			}
			else {
				Log.e("result","not null:"+result.toString());
				if(result!=null)
				{
					String not_id;
					try {
						not_id = result.getString("notice_id");
						// On success the new id is passed under "add_id", the photo URIs are
						// dropped and this screen closes.
						Intent i=new Intent(getApplicationContext(),AddToCheckActivity.class);
						i.putExtra("add_id", not_id);
						startActivity(i);
						link=null;
						delDir();
						finish();
					} catch (JSONException e2) {
						e2.printStackTrace();
						onCreateDialog(LOST_CONNECTION).show();
					}
				}
			}
		}
	}

	@Override      
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Brings back the slot URIs saved by onSaveInstanceState. A camera target stored in link
		// before capture therefore survives recreation, and onResume can load it.
		if (savedInstanceState.containsKey("link")) {
			String [] links = savedInstanceState.getStringArray("link");
			for(int i = 0;i<links.length;i++){
				if(links[i] != null && !links[i].equals("")){
					link[i]=Uri.parse(links[i]);
				}
			}
		}
	}

	@Override
	protected void onResume()	{
		super.onResume();
		Log.d("links",link[0] +"\n"+link[1] +"\n"+link[2]);
		PhotoChooser pchooser = new PhotoChooser(context);
		// Runs on every resume, including the return from the camera. Each filled slot is decoded
		// again and its file saved again under the same slot index.
		for(int i = 0;i<link.length;i++){
			if(link[i] != null && !link[i].equals("")){
				
				pho[i].setImageBitmap(pchooser.decodeSampledBitmapFromResource(link[i], 80, 60));
				photo[i]=pchooser.saveFile(link[i], 800, 800,i);
			}
		}
	}

	// Request codes: index*10+1 picks from the gallery, index*10+2 takes a camera photo
	public void addPhoto(final int index)
	{
		// Drops the slot's previous URI before the new choice.
		link[index-1] = null;
		// Entry 0 is a placeholder so that index 1 to 3 matches the button number.
		final String[] photophos={"","первое","второе","третье"};
		AlertDialog.Builder builder=new AlertDialog.Builder(context);
		 builder.setMessage("Выберите  "+photophos[index]+" фото").setCancelable(false)
	       .setPositiveButton("С диска", new DialogInterface.OnClickListener() {
	           @Override
	           public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
	   		Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);		
			// The request code is index*10+1, so button 2 uses 21.
			startActivityForResult(Intent.createChooser(intent, "Select Picture"), index*10+1);
	           }
	       })
	       .setNegativeButton("Сфотографировать", new DialogInterface.OnClickListener() {
	           @Override
	           public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {

	   		// Creates an empty MediaStore entry and hands its URI to the camera as EXTRA_OUTPUT.
	   		// The URI is stored in link first, so onResume finds the picture, or onActivityResult
	   		// deletes the entry on cancel.
	   		Calendar c = Calendar.getInstance();
	   		ContentValues values = new ContentValues();  
	   		values.put(MediaStore.Images.Media.TITLE, "zdanie "+c.getTime());
	   		link[index-1] = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);  
	   		Intent intentPicture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);  
	   		intentPicture.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, link[index-1]);    
	   		startActivityForResult(intentPicture, index*10+2);  
	           }
	       });
	       AlertDialog alert=builder.create();
	       alert.show();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Empty slots stay null in the array, and onRestoreInstanceState skips them.
		if(link!=null){
			String[] links = new String[link.length]; 
			for(int i = 0 ;i < link.length;i++){
				if(link[i] != null && !link[i].equals("")){
					links[i] = link[i].toString();
				}
			}
			outState.putStringArray("link", links);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The gallery codes 11, 21 and 31 are handled here. Camera shots (12, 22, 32) are picked
		// up in onResume from the URI stored in link before the capture started.
		if ((requestCode==11||requestCode==21||requestCode==31)&&resultCode==RESULT_OK&&data!=null ) {
			PhotoChooser pchooser = new PhotoChooser(context);
			// Converts the request code back to a slot: 21 gives floor(2.1)-1 = 1.
			int i = (int) Math.floor(requestCode/10.0)-1;
			link[i]=data.getData();
			if(link[i] != null && !link[i].equals("")){
				pho[i].setImageBitmap(pchooser.decodeSampledBitmapFromResource(link[i], 80, 60));
				photo[i]=pchooser.saveFile(link[i], 800, 800,i);
			}
		}
		// A cancelled camera leaves its MediaStore entry empty: drop it, so onResume skips the slot.
		if ((requestCode==12||requestCode==22||requestCode==32)&&resultCode!=RESULT_OK&&link[requestCode/10-1]!=null) {
			// Camera code 32 gives slot 32/10-1 = 2.
			getContentResolver().delete(link[requestCode/10-1], null, null);
			link[requestCode/10-1]=null;
		}
	}

	public void photo1Clear(View v) {
		clear(0);
	}

	public void photo2Clear(View v) {
		clear(1);
	}

	public void photo3Clear(View v) {
		clear(2);
	}

	/**
	 * Setting photo to "" makes Upload skip the slot, clearing link keeps onResume from reloading
	 * it, and the preview returns to the placeholder image.
	 */
	public void clear(int index) {
		photo[index] = "";
		link[index] = null;
		pho[index].setImageResource(R.drawable.home);	
	}
}
