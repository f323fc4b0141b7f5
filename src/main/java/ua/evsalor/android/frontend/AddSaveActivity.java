/*
 * Edits an existing advert held in the shared UILApplication.advert. onCreate fills the form from
 * it, starts background loads for regions and building types, and wires spinner listeners so that
 * picking a region loads its districts and picking a district loads its settles. Up to three photo
 * slots, indexed 0-2, are tracked in parallel arrays: link holds the chosen image URI, photo the
 * resized local copy, pho the view and miss a present flag, while photo_ids holds each slot's
 * server id. Saving runs btnAddEdit, which validates the form and copies it into the advert, then
 * UploadPhoto. UploadPhoto's onPostExecute rewrites the advert's photo ids and only then starts
 * UpdateData, so the update carries the new ids. A successful update opens AddToCheckActivity and
 * finishes.
 */
package ua.evsalor.android.frontend;

import adds.Advert;
import adds.RequestDataHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;

import interfaces.DeleteImageInterface;
import interfaces.GetStreetNamesInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import networkOperations.DeleteImage;
import networkOperations.GetStreetNames;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.GPSTracker;
import utils.JSONParser;
import utils.PhotoChooser;
import utils.UserFunctions;

/**
 * Passes itself to DeleteImage and GetStreetNames and receives their results through onDeleteImage
 * and onGetStreetNamesInterface; pd, easyTracker and LOST_CONNECTION are not declared here and are
 * inherited.
 */
public class AddSaveActivity extends ErrorActivity implements DeleteImageInterface, GetStreetNamesInterface {
	Spinner spinRegion;
	Spinner spinSettle;
	Spinner spinDistrict;
	Spinner spinPriceFor;
	Spinner spinBuildType;
	AutoCompleteTextView address;
	ImageView pho1;
	ImageView pho2;
	ImageView pho3;

	CheckBox checkbox;
	Activity app;
	EditText description;
	EditText flat;
	EditText floor;
	EditText floors;
	EditText phone1;
	EditText phone2;
	EditText price;
	EditText sqLiving;
	EditText sqKitchen;
	EditText sqTotal;
	TextView id;
	
	Button btnSave;
	Button btnSave2;
	
	String section_title;
	String district_title;
	String settle_title;
	String region_title;
	
	/**
	 * Suggestions for the street field; the adapter wraps this same list, and
	 * onGetStreetNamesInterface refills it in place.
	 */
	private List<String> streetList = new ArrayList<String>();

	ListView list;
	RelativeLayout fields;
	ArrayAdapter<String> adapterRegion;
	ArrayAdapter<String> adapterSettle;
	ArrayAdapter<String> adapterDistrict;
	ArrayAdapter<String> adapterBuild;
	ArrayAdapter<String> adapterPriceFor;
	private ArrayAdapter<String> adapterStreenNames;

	String user;

	/**
	 * The advert being edited; every setter call below changes this shared object, so edits are
	 * visible through UILApplication.advert even before the update is sent. imm below holds its
	 * photo bytes keyed by slot 0-2 and is read only in onCreate to show the current pictures.
	 */
	Advert adv = UILApplication.advert;

	// items ID, and items names
	HashMap<Integer, byte[]> imm = adv.getPhotoBodies(); // image
	/**
	 * Id chosen in each location spinner; 0 means no listener has set one yet, which btnAddEdit
	 * rejects. Each xID list runs parallel to its xField list, so one spinner position indexes
	 * both.
	 */
	int districtSelected = 0;
	List<Integer> districtID = new ArrayList<Integer>();
	List<String> districtField = new ArrayList<String>();

	int regionSelected = 0;
	List<Integer> regionID = new ArrayList<Integer>();
	List<String> regionField = new ArrayList<String>();

	int settleSelected = 0;
	List<Integer> settleID = new ArrayList<Integer>();
	List<String> settleField = new ArrayList<String>();
	
	List<String> priceForField = new ArrayList<String>();
	
	int priceForSelected = 1;

	/**
	 * Minimum accepted price, recomputed from the advert's group in btnAddEdit.
	 */
	int limit = 80000;

	String not_coord = "";
	
	private AutoCompleteTextView userInput;

	/**
	 * URI of the picture for each slot, either the gallery result or the MediaStore row a camera
	 * writes into; kept across recreation by onSaveInstanceState and onRestoreInstanceState.
	 */
	Uri[] link = new Uri[3];

	/**
	 * Path returned by PhotoChooser.saveFile for each slot's resized copy; null until a picture is
	 * picked and "" after clear, both of which btnAddEdit turns into "empty".
	 */
	String[] photo = new String[3];
	ImageView[] pho = new ImageView[3];

	/**
	 * Per slot, 1 when the view shows a real photo and 0 when it shows a placeholder drawable.
	 */
	int[] miss = new int[3];

	List<Integer> buildTypeID = new ArrayList<Integer>();
	List<String> buildTypeField = new ArrayList<String>();

	String addId = "";
	/**
	 * Slot paths handed from btnAddEdit to UploadPhoto, with "empty" marking a slot that has no
	 * new file.
	 */
	String photo1 = "empty";
	String photo2 = "empty";
	String photo3 = "empty";

	JSONObject json = null;
	/**
	 * Server photo id per slot, padded with "empty" to three entries in onCreate; onDeleteImage
	 * sets a deleted slot back to "empty" and UploadPhoto overwrites slots that got a new upload.
	 */
	ArrayList<String> photo_ids = new ArrayList<String>();
	Context context = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Long.parseLong throws NumberFormatException if the advert id is not a plain number, so
		// the id must be numeric before this activity starts.
		easyTracker.send(MapBuilder.createEvent("Личный кабинет",
                "Редактирую объявление",
                "городское",
                Long.parseLong(adv.getId())).build());
		setContentView(R.layout.aadd_add_edit);
		
		section_title = "";
		settle_title = "";
		district_title = "";
		region_title = "";
		
		Log.d("ATS", "was started");
		// Position in this list plus one is the price-unit code stored in the advert: the listener
		// writes position + 1 and the selection below subtracts one, so "за кв.м" at position 1 is
		// code "2".
		priceForField.add("за все");
		priceForField.add("за кв.м");
		priceForField.add("за месяц");
		priceForField.add("в сутки");
		priceForField.add("в час");
		priceForField.add("за кв.м./месяц");
		priceForField.add("за сотку");

		app = this;

		// The starting intent must carry extras; the four titles are later matched by text against
		// the loaded lists to preselect region, district and settle.
		Bundle ex = getIntent().getExtras();
		region_title = ex.getString("region_title");
		district_title = ex.getString("district_title");
		settle_title = ex.getString("settle_title");
		section_title = ex.getString("section_title");
		
		pho1 = (ImageView) findViewById(R.id.imagePhoto1);
		pho2 = (ImageView) findViewById(R.id.imagePhoto2);
		pho3 = (ImageView) findViewById(R.id.imagePhoto3);
		// views addressed by index in onResume, onActivityResult and clear
		pho[0] = pho1;
		pho[1] = pho2;
		pho[2] = pho3;

		Button btnPhoto1 = (Button) findViewById(R.id.btnPhoto1);
		Button btnPhoto2 = (Button) findViewById(R.id.btnPhoto2);
		Button btnPhoto3 = (Button) findViewById(R.id.btnPhoto3);

		checkbox = (CheckBox) findViewById(R.id.checkBox1);
		btnPhoto1.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				addPhoto(1);
			}
		});
		btnPhoto2.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				addPhoto(2);
			}
		});
		btnPhoto3.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				addPhoto(3);
			}
		});

		fields = (RelativeLayout) findViewById(R.id.lay_adit_fields);
		ImageView back_button = (ImageView) findViewById(R.id.imageView3);

		back_button.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
			// removing files from dir
			delDir();
			
			finish();
			}
		});

		btnSave = (Button) findViewById(R.id.btnAditSave2);
		btnSave2 = (Button) findViewById(R.id.btnAditSave1);

		Log.d("Gues: ", "1");
		// link is still all null here because onRestoreInstanceState runs after onCreate, so each
		// slot shows the stored bytes when there are any; slots without bytes keep the layout's
		// drawable.
		if (link[0] == null && imm.get(0) != null) {
			
			pho1.setImageBitmap(BitmapFactory.decodeByteArray(imm.get(0), 0,
					imm.get(0).length));
			
		}

		if (link[1] == null & imm.get(1) != null) {
			pho2.setImageBitmap(BitmapFactory.decodeByteArray(imm.get(1), 0,
					imm.get(1).length));
			
		}

		if (link[2] == null & imm.get(2) != null) {
			pho3.setImageBitmap(BitmapFactory.decodeByteArray(imm.get(2), 0,
					imm.get(2).length));
			
		}
		
		// Compares the shown drawable with the arrow and home placeholders by constant state: a
		// slot still showing either is marked 0, any other drawable, such as decoded bytes, is
		// marked 1.
		if(pho1.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.arrow).getConstantState())){
			miss[0] = 0;
		} else if(pho1.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.home).getConstantState())) {
			miss[0] = 0;
		} else {	
			miss[0] = 1;
		}
		
		if(pho2.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.arrow).getConstantState())){
			miss[1] = 0;
		} else if(pho2.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.home).getConstantState())) {
			miss[1] = 0;
		} else {	
			miss[1] = 1;
		}
		
		
		if(pho3.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.arrow).getConstantState())){
			miss[2] = 0;
		} else if(pho3.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.home).getConstantState())) {
			miss[2] = 0;
		} else {	
			miss[2] = 1;
		}

		// Copies the advert's photo ids for keys 0 up to size-1, skipping null entries, then pads
		// to three so photo_ids.get(0..2) never runs past the end.
		for (int i=0; i<adv.getPhotoLinks().size(); i++) {
			
			if (adv.getPhotoLinks().get(i) != null)
				photo_ids.add(adv.getPhotoLinks().get(i));
		}
		
		if (photo_ids.size()<3) {
			while (photo_ids.size()<3)
				photo_ids.add("empty");
		}

		spinRegion = (Spinner) findViewById(R.id.spin_adit_region);
		// The three location spinners stay hidden until GetData has loaded their lists and makes
		// them visible.
		spinRegion.setVisibility(View.GONE);
		spinSettle = (Spinner) findViewById(R.id.spin_adit_settle);
		spinSettle.setVisibility(View.GONE);
		spinDistrict = (Spinner) findViewById(R.id.spin_adit_district);
		spinDistrict.setVisibility(View.GONE);
		spinBuildType = (Spinner) findViewById(R.id.spin_adit_build_type);
		spinPriceFor = (Spinner) findViewById(R.id.spinPriceFor);

		Log.d("Gues: ", "3");

		Log.d("Gues: ", "4");

		address = userInput = (AutoCompleteTextView) findViewById(R.id.ed_adit_address);
		description = (EditText) findViewById(R.id.ed_adit_description);
		flat = (EditText) findViewById(R.id.ed_adit_flat);
		floor = (EditText) findViewById(R.id.ed_adit_floor);
		floors = (EditText) findViewById(R.id.ed_adit_floors);
		phone1 = (EditText) findViewById(R.id.ed_adit_phone1);
		phone2 = (EditText) findViewById(R.id.ed_adit_phone2);
		sqKitchen = (EditText) findViewById(R.id.ed_adit_sqKitchen);
		sqLiving = (EditText) findViewById(R.id.ed_adit_sqLiving);
		sqTotal = (EditText) findViewById(R.id.ed_adit_sqTotal);
		price = (EditText) findViewById(R.id.ed_adit_price);
		id = (TextView) findViewById(R.id.tv_adit_id_show);
		Log.d("Gues: ", "5");

		Log.d("Gues: ", "2");

		// These setters run before the street TextWatcher is attached below, so filling the
		// address here does not start a street lookup.
		address.setText(adv.getNot_street());
		description.setText(adv.getNot_text());
		flat.setText(adv.getNot_flat());
		floor.setText(adv.getNot_floor());
		floors.setText(adv.getNot_floors());
		id.setText(adv.getId());
		phone1.setText(adv.getNot_phone1());
		phone2.setText(adv.getNot_phone2());
		sqKitchen.setText(adv.getNot_sqKitchen());
		sqTotal.setText(adv.getNot_sqTotal());
		sqLiving.setText(adv.getNot_sqLiving());
		price.setText(adv.getNot_price());
		
		// For section codes 1981 and 1982 the floor, floors and area inputs are hidden along with
		// the floor, floors and total-area captions, and the flat caption is relabelled; the flat
		// field stays, since btnAddEdit still requires it to be above zero.
		if(parseInt(adv.getNot_section())==1981 || parseInt(adv.getNot_section())==1982){
			floor.setVisibility(View.GONE);
			floors.setVisibility(View.GONE);
			sqKitchen.setVisibility(View.GONE);
			sqLiving.setVisibility(View.GONE);
			sqTotal.setVisibility(View.GONE);
			
			TextView tv = (TextView) findViewById(R.id.tv_adit_flat);
			TextView tv1 = (TextView) findViewById(R.id.tv_adit_floor);
			TextView tv2 = (TextView) findViewById(R.id.tv_adit_floors);
			TextView tv3 = (TextView) findViewById(R.id.tv_adit_sqTotal);
			tv1.setVisibility(View.GONE);
			tv2.setVisibility(View.GONE);
			tv3.setVisibility(View.GONE);
			
			tv.setText("Машиномест");
		}

		// Each spinner starts with one error entry; GetData later clears and refills the same list
		// objects the adapters wrap and calls notifyDataSetChanged, so no new adapter is needed.
		regionField.add("Region Error");
		adapterRegion = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, regionField);
		adapterRegion
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinRegion.setAdapter(adapterRegion);

		districtField.add("District Error");
		adapterDistrict = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, districtField);
		adapterDistrict
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinDistrict.setAdapter(adapterDistrict);

		settleField.add("Settle Error");
		adapterSettle = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, settleField);
		adapterSettle
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinSettle.setAdapter(adapterSettle);

		adapterBuild = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, buildTypeField);
		adapterBuild
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinBuildType.setAdapter(adapterBuild);
		
		adapterPriceFor = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, priceForField);
		adapterPriceFor
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinPriceFor.setAdapter(adapterPriceFor);
		// The stored code is 1-based, so "1" selects position 0.
		spinPriceFor.setSelection(parseInt(adv.getNot_priceFor()) - 1);

		// GetData option 2 loads regions and FillData option 0 loads building types; each shows pd
		// in onPreExecute and dismisses it in onPostExecute.
		GetData dat = new GetData();
		dat.execute(2);

		FillData dat1 = new FillData();
		dat1.execute(0);

		// Position 0 is the placeholder with id -1 once regions are loaded; before that regionID
		// is empty and regionSelected stays 0. Only a real region, at a position above 0, starts
		// GetData option 4 for its districts, and both child spinners stay hidden until their own
		// loads show them again.
		spinRegion.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				spinSettle.setVisibility(View.GONE);
				spinDistrict.setVisibility(View.GONE);

				Log.d("Listener ", "3");
				if (regionID != null && regionID.size() > 0) {
					regionSelected = regionID.get(position);
				}

				if (position > 0) {
					GetData dat = new GetData();
					dat.execute(4, regionSelected);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});

		spinDistrict
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int position, long id) {
						// Picking a district hides the settles and, for a real district, starts
						// GetData option 3 with its id to reload them.
						spinSettle.setVisibility(View.GONE);

						Log.d("Listener ", "4");
						if (districtID != null && districtID.size() > 0) {
							districtSelected = districtID.get(position);
						}

						if (position > 0) {
							GetData dat = new GetData();
							dat.execute(3, districtSelected);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});

		spinSettle.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int position, long id) {
				
				Log.d("Listener ", "5");
				// The position > 0 test keeps the placeholder from overwriting an earlier choice,
				// so settleSelected keeps its last real id when position 0 is selected.
				if (settleID != null && settleID.size() > 0 && position>0) {
					
					settleSelected = settleID.get(position);
				
				}

				Log.d("Listener ", "5_5");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		spinBuildType
			.setOnItemSelectedListener(new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent,
						View arg1, int position, long id) {
					if (position > -1 && buildTypeID != null ) {
						Log.d("EXEPTION", "Gues 9 " + buildTypeID);
						// The build type id goes straight into the advert, with no copy step in
						// btnAddEdit; buildTypeID is parallel to the adapter's buildTypeField
						// list.
						adv.setNot_build_type(String.valueOf(buildTypeID
								.get(position)));
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});

		spinPriceFor
		.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
					View arg1, int position, long id) {
				
					adv.setNot_priceFor(String.valueOf(position + 1));
				
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		Log.d("Gues: ", "7");
		
		adapterStreenNames = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, streetList);
		userInput.setAdapter(adapterStreenNames);
		// Every text change starts a new GetStreetNames task with the whole current text; results
		// arrive in onGetStreetNamesInterface.
		userInput.addTextChangedListener(new TextWatcher(){
        public void afterTextChanged(Editable s) {
        }
        public void beforeTextChanged(CharSequence s, int start,
          int count, int after){
        }
	     public void onTextChanged(CharSequence s, int start,
	        int before, int count){
	        	GetStreetNames task = new GetStreetNames(AddSaveActivity.this);
				task.execute(s.toString());
	     }
		});
		// если установлен флаг в RequestDataHolder, подставляем запомненную улицу
		if (RequestDataHolder.streetStrFlag) {
			userInput.setText(RequestDataHolder.street);
			// выделяю подставленную строку
			userInput.setSelection(0, RequestDataHolder.street.length());
		}

	}

	/**
	 * The minimum price is 25 for groups "2" and "5" and 80000 for any other, so a price of 30
	 * passes in group 2 but fails in group 1. Each failing check shows its own toast, and the save
	 * goes on only when price, a street of at least 3 characters and a room count above zero all
	 * pass.
	 */
	public void btnAddEdit(View v) {
		Log.d("UPDATE_DEBUG", id.getText().toString());
		
		if(adv.getNot_group().equals("2")||adv.getNot_group().equals("5")) {
			limit = 25;
		} else {
			limit = 80000;
		}
		
		if(parseInt(price.getText().toString())<limit)Toast.makeText(this, "Цена должна быть больше "+limit+" грн.", Toast.LENGTH_SHORT).show();
		if(address.getText().toString().length()<3)Toast.makeText(this, "Не указана улица", Toast.LENGTH_SHORT).show();
		if(parseInt(flat.getText().toString())<=0)Toast.makeText(this, "Укажите количество комнат", Toast.LENGTH_SHORT).show();
		if (parseInt(price.getText().toString())>=limit
				&& address.getText().toString().length()>=3
				&& parseInt(flat.getText().toString())>0
			) {

			// Form values are copied into the shared advert before the location check, so they
			// stay there even when the save stops at that check's toast.
			adv.setNot_street(address.getText().toString());
			adv.setNot_price(price.getText().toString());
			adv.setNot_sqTotal(sqTotal.getText().toString());
			adv.setNot_sqLiving(sqLiving.getText().toString());
			adv.setNot_floor(floor.getText().toString());
			adv.setNot_floors(floors.getText().toString());
			adv.setNot_sqKitchen(sqKitchen.getText().toString());
			adv.setNot_text(description.getText().toString());
			adv.setNot_phone1(phone1.getText().toString());
			adv.setNot_phone2(phone2.getText().toString());
			adv.setNot_flat(flat.getText().toString());
			adv.setNot_district("" + districtSelected);
			adv.setNot_settle("" + settleSelected);
			adv.setNot_region("" + regionSelected);

			// A "0" id means that spinner's listener never chose a real entry.
			if(adv.getNot_district().equals("0")||adv.getNot_region().equals("0")||adv.getNot_settle().equals("0")) Toast.makeText(getApplicationContext(), "Не выбран регион/обсласть/район", Toast.LENGTH_LONG).show();
			else {
				// A null slot (never picked) or "" (cleared) becomes "empty", which UploadPhoto
				// skips.
				photo1 = photo[0] == null || photo[0].equals("") ? "empty" : photo[0];
				photo2 = photo[1] == null || photo[1].equals("") ? "empty" : photo[1];
				photo3 = photo[2] == null || photo[2].equals("") ? "empty" : photo[2];
				UploadPhoto uphoto = new UploadPhoto();
				uphoto.execute();
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the slot URIs saved in onSaveInstanceState; onResume, which follows, redraws
		// and re-saves each restored slot.
		if (savedInstanceState.containsKey("link")) {
			String[] links = savedInstanceState.getStringArray("link");
			for (int i = 0; i < links.length; i++) {
				if (links[i] != null && !links[i].equals(""))
					link[i] = Uri.parse(links[i]);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// For each slot with a URI, shows an 80x60 thumbnail and writes a resized copy, passing
		// 800x800 to saveFile, and keeps its path in photo. This also runs after each return from
		// the camera, since onActivityResult comes before onResume, and it is what loads a
		// captured picture into its slot.
		Log.d("links", link[0] + "\n" + link[1] + "\n" + link[2]);
		PhotoChooser pchooser = new PhotoChooser(context);
		for (int i = 0; i < link.length; i++) {
			if (link[i] != null && !link[i].equals("")) {
				pho[i].setImageBitmap(pchooser.decodeSampledBitmapFromResource(
						link[i], 80, 60));
				photo[i] = pchooser.saveFile(link[i], 800, 800, i);

			}
		}
	}

	/**
	 * Reads the MediaStore DATA column for a content URI, loading the cursor on the calling
	 * thread; any exception is logged and "" is returned, and the cursor is closed whenever one
	 * was obtained.
	 */
	public String getRealPathFromURI(Uri contentUri) {

		Cursor cursor = null;
		String res = "";
		if (contentUri == null) {
			Log.e("RealPath", "URI: null");

		} else {
			Log.e("RealPath", "URI: " + contentUri.toString());
		}
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			CursorLoader loader = new CursorLoader(app, contentUri, proj, null,
					null, null);

			cursor = loader.loadInBackground();

			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			cursor.moveToFirst();
			res = cursor.getString(column_index);

		} catch (Exception ex) {
			Log.e("RealPath", "exeption " + ex.toString());
			ex.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		return res;
	}

	/**
	 * i is the 1-based slot. Request codes encode it as i*10 plus 1 for the gallery or 2 for the
	 * camera, so slot 2 uses 21 and 22, and onActivityResult recovers the 0-based slot as 22 / 10
	 * - 1 = 1. The slot's old URI is dropped first, and the dialog cannot be dismissed without
	 * choosing one of its buttons.
	 */
	public void addPhoto(final int i) {
		link[i - 1] = null;
		// Index 0 is padding so the 1-based slot number indexes the word directly.
		final String[] photophos = { "", "первое", "второе", "третье" };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Выберите  " + photophos[i] + " фото")
				.setCancelable(false)
				.setPositiveButton("С диска",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent photoPickerIntent = new Intent();
								photoPickerIntent.setType("image/*");
								photoPickerIntent
										.setAction(Intent.ACTION_GET_CONTENT);
								startActivityForResult(Intent.createChooser(
										photoPickerIntent, "Select Picture"),
										(i * 10) + 1);
							}
						})
				.setNegativeButton("Сфотографировать",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Calendar cal = Calendar
										.getInstance();
								// The camera gets an empty MediaStore row to write into; its URI
								// is stored in link before the capture starts, so onResume can
								// load the picture afterwards and a cancelled capture can delete
								// the row.
								ContentValues values = new ContentValues();
								values.put(MediaStore.Images.Media.TITLE,
										"zdanie " + cal.getTime());
								link[i - 1] = getContentResolver()
										.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												values);
								Intent intentPicture = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								intentPicture.putExtra(MediaStore.EXTRA_OUTPUT,
										link[i - 1]);
								startActivityForResult(intentPicture,
										(i * 10) + 2);
							}
						});
		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Stores each slot URI as a string, with null for empty slots, so a pending camera URI
	 * survives if the activity is recreated while the camera is open.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (link != null) {
			String[] links = new String[link.length];
			for (int i = 0; i < link.length; i++) {
				if (link[i] != null && !link[i].equals(""))
					links[i] = link[i].toString();
			}
			outState.putStringArray("link", links);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 12 || requestCode == 22 || requestCode == 32)
				&& resultCode == Activity.RESULT_OK) {
			// жмаєм кнопу готово
			if (data != null) {
				// requestCode / 10 is already integer division, so floor changes nothing: 32 gives
				// slot 2.
				int i = (int) Math.floor(requestCode / 10) - 1;
				miss[i] = 1;
			}
		}
		// A cancelled camera leaves its MediaStore entry empty: drop it, so onResume skips the slot.
		if ((requestCode == 12 || requestCode == 22 || requestCode == 32)
				&& resultCode != Activity.RESULT_OK && link[requestCode / 10 - 1] != null) {
			getContentResolver().delete(link[requestCode / 10 - 1], null, null);
			link[requestCode / 10 - 1] = null;
		}

		// A gallery pick stores the returned URI and makes the thumbnail and copy right away;
		// onResume repeats both for the same URI.
		if ((requestCode == 11 || requestCode == 21 || requestCode == 31)
				&& resultCode == Activity.RESULT_OK) {
			// обрано фото
			if (data != null) {
				PhotoChooser pchooser = new PhotoChooser(context);
				int i = (int) Math.floor(requestCode / 10) - 1;
				link[i] = data.getData();
				// вставляємо фото у вьюшку
				if (link[i] != null && !link[i].equals("")) {
					pho[i].setImageBitmap(pchooser.decodeSampledBitmapFromResource(
					link[i], 80, 60));
					photo[i] = pchooser.saveFile(link[i], 800, 800,i);
					miss[i] = 1;
				}
			}
		}

	}

	/**
	 * Clear-button handlers, each passing its 0-based slot to clear.
	 */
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
	 * Resets the slot locally to the home placeholder; if the slot has a server id, DeleteImage is
	 * started with it and pd stays shown until onDeleteImage. A slot whose id is "empty" needs no
	 * server call.
	 */
	public void clear(int i) {
		photo[i] = "";
		link[i] = null;
		miss[i] = 0;
		pho[i].setImageResource(R.drawable.home);
		if (photo_ids.get(i).equals("empty")) return;
		DeleteImage d = new DeleteImage(this);
		d.execute(photo_ids.get(i));
		pd.show();
	}

	/**
	 * Uploads the new local photo files in one request and maps the returned photo ids back onto
	 * the slots before the advert update runs.
	 */
	class UploadPhoto extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			pd.show();

		}

		@Override
		protected JSONObject doInBackground(String... strings) {
			JSONParser parser = new JSONParser();
			List<File> files = new ArrayList<File>();
			JSONObject json = new JSONObject(java.util.Collections.singletonMap("url", new JSONArray()));
			List<String> photo_codes = new ArrayList<String>();
			// Paths are kept in slot order 1, 2, 3, which the id mapping in onPostExecute relies
			// on.
			photo_codes.add(photo1.equals("empty")?"":photo1);
			photo_codes.add(photo2.equals("empty")?"":photo2);
			photo_codes.add(photo3.equals("empty")?"":photo3);

			for (String p : photo_codes) {
				Log.d("FilePath", p);
				if (p.equals("") || p.equals("empty"))
					continue;

				files.add(new File(p));
			}
			// With no files, nothing is uploaded and result has an empty "url", so the slots' ids
			// (a deleted photo's now gone) still reach the advert before UpdateData runs.
			if (files.size() > 0)
				json = parser.getJSONFromUrl(files);

			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			JSONArray urls = null;
			List<String> photo_codes = new ArrayList<String>();
			pd.dismiss();
			if (result != null) {
				if (result.has("url")) {
					try {
						urls = result.getJSONArray("url");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					photo_codes.clear();
					if (urls != null) {
						// Each element of "url" is read as an object with a "photo_id"; the codes
						// keep the order in which the files were sent.
						for (int i = 0; i < urls.length(); i++) {
							try {
								photo_codes.add(urls.getJSONObject(i).getString(
										"photo_id"));
								Log.d("photo_codes", photo_codes.get(i));

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					// When fewer than four entries exist, three more "empty" are appended; the
					// removal loop below strips them again along with every other "empty" slot.
					if (photo_ids.size() < 4)
						for (int i = 0; i < 3; i++)
							photo_ids.add("empty");
					// Server codes are matched back to slots by order. With photo1 and photo3 set
					// and two codes returned, slot 0 gets codes[0] and slot 2 gets codes[1], the
					// last one. Slot 1 takes codes[size-2] when there are 3 or more, codes[0] when
					// there is 1, and with 2 codes[1] after a new photo1, else codes[0].
					if (photo_codes.size() > 0) {
						Log.d("photo1", "photo codes size " + photo_codes.size());
						if (!photo3.equals("empty")) {
							Log.d("photo3", photo3);
							photo_ids.set(2, photo_codes.get(photo_codes.size() - 1));
						}

						if (!photo2.equals("empty") && photo_codes.size() > 2) {
							Log.d("photo2", photo2);
							photo_ids.set(1, photo_codes.get(photo_codes.size() - 2));
						} else if (!photo2.equals("empty") && photo_codes.size() == 1) {
							Log.d("photo2", photo2);
							photo_ids.set(1, photo_codes.get(0));
						} else if (!photo2.equals("empty") && photo_codes.size() == 2) {
							Log.d("photo2", photo2);
							photo_ids.set(1, photo_codes.get(photo1.equals("empty") ? 0 : 1));
						}
						if (!photo1.equals("empty")) {
							Log.d("photo1", photo1);
							photo_ids.set(0, photo_codes.get(0));
						}
					}

					// Removing every "empty" shifts the remaining ids down, so slots ["a",
					// "empty", "c"] become ["a", "c"] and are stored under keys 0 and 1.
					while (photo_ids.contains("empty"))
						photo_ids.remove("empty");

					// The advert's photo map is rebuilt from scratch with at most three keys.
					adv.getPhotoLinks().clear();
					for (int i = 0; i < photo_ids.size(); i++) {
						if (i < 3) {
							adv.getPhotoLinks().put(i, photo_ids.get(i));
						}
					}

				}
			}

			// The update starts even when the upload result is null, in which case the advert
			// keeps its previous photo ids.
			UpdateData dat = new UpdateData();
			dat.execute(adv);

		}
	};

	@Override
	public void onDeleteImage(int[] result) {
		// Dismisses the dialog that clear showed before starting DeleteImage.
		pd.dismiss();
		// result[0] is 0 on failure and 1 on success. On success, result[1] is the deleted photo's
		// id, whose slot becomes "empty".
		if (result[0] == 0) {
			onCreateDialog(LOST_CONNECTION).show();
		} else if (result[0] == 1) {
			photo_ids.set(photo_ids.indexOf("" + result[1]), "empty");
		}

	}

	/**
	 * Fetches building types (option 0) or price types for a group and section (option 1) in the
	 * background; cas remembers the option for onPostExecute, which fills a list only for option
	 * 0.
	 */
	class FillData extends AsyncTask<Integer, Void, JSONArray> {
		private int cas = 0;

		@Override
		protected void onPreExecute() {
			pd.show();
		}

		@Override
		protected JSONArray doInBackground(Integer... option) {
			JSONArray json = null;
			UserFunctions userFunctions = new UserFunctions();
			cas = option[0];

			if (option[0] == 0) {
				Log.d("option", option[0].toString());
				json = userFunctions.getBt();
			} else if (option[0] == 1) {
				Log.d("option", option[0].toString());
				Log.d("option", option[1].toString());
				String not_group = option[1].toString();
				String not_section = option[2].toString();
				json = userFunctions.getPriceType(not_group, not_section);

			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (result == null) {
				onCreateDialog(LOST_CONNECTION).show();
			} else {

				if (cas == 0) {
					// Items whose keys fail to parse are still added, with both values left at
					// "0".
					for (int i = 0; i < result.length(); i++) {
						String btId = "0";
						String btName = "0";

						try {
							JSONObject item = (JSONObject) result.get(i);
							btId = item.getString("bt_id");
							btName = item.getString("bt_name");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						buildTypeID.add(parseInt(btId));
						buildTypeField.add(btName);
					}

					// onPostExecute already runs on the UI thread, so runOnUiThread runs this at
					// once, before the selection below.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							adapterBuild.notifyDataSetChanged();
						}
					});
					// Selects the advert's stored build type by the position of its id in
					// buildTypeID.
					spinBuildType.setSelection(buildTypeID.indexOf(parseInt(adv.getNot_build_type())));
				}
			}
		}
	}

	/**
	 * Background fetch keyed by option[0]: 0 groups, 1 sections of option[1], 2 regions, 3 settles
	 * of district option[1], 4 districts of region option[1]. onPostExecute handles 2, 3 and 4,
	 * each rebuilding its lists with a placeholder at position 0 whose id is -1.
	 */
	class GetData extends AsyncTask<Integer, Void, JSONArray> {
		private int cas = 0;

		@Override
		protected void onPreExecute() {
			pd.show();
		}

		@Override
		protected JSONArray doInBackground(Integer... option) {
			JSONArray json = null;
			UserFunctions userFunctions = new UserFunctions();
			cas = option[0];
			if (option[0] == 0) {
				Log.d("option", option[0].toString());
				json = userFunctions.getGroup();
			} else if (option[0] == 1) {
				Log.d("option", option[0].toString());
				Log.d("Section", option[1].toString());
				String rub = option[1].toString();
				json = userFunctions.getSection(rub);
				
			} else if (option[0] == 2) {
				Log.d("option", option[0].toString());
				json = userFunctions.getRegions();
			} else if (option[0] == 3) {
				Log.d("option", option[0].toString());
				Log.d("Settle", option[1].toString());
				String dis = option[1].toString();
				json = userFunctions.getSettles(dis);
			} else if (option[0] == 4) {
				Log.d("option", option[0].toString());
				Log.d("District", option[1].toString());
				String reg = option[1].toString();
				json = userFunctions.getDistricts(reg);
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			super.onPostExecute(result);
			pd.dismiss();

			if (result == null) {
				onCreateDialog(LOST_CONNECTION).show();
			} else {

				if (cas == 2) {
					regionID.clear();
					regionField.clear();
					regionID.add(-1);
					regionField.add("Выберите область");
					for (int i = 0; i < result.length(); i++) {
						String regionId = "0";
						String regionTitle = "0";
						try {
							JSONObject item = (JSONObject) result.get(i);
							regionId = item.getString("region_id");
							regionTitle = item.getString("region_title");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.d("regiondID", regionId);
						Log.d("regionField", regionTitle);
						// Entries with an empty region id are skipped, so they never appear as
						// choices.
						if (!regionId.equals("")){
							regionID.add(parseInt(regionId));
							regionField.add(regionTitle);
						}
					}
					
					// The region from the intent is chosen by title, and that selection triggers
					// the region listener, which loads the region's districts; indexOf gives -1
					// when the title is absent. The selection is made before notifyDataSetChanged
					// below.
					int p = regionField.indexOf(region_title);
					spinRegion.setSelection(p);

					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							adapterRegion.notifyDataSetChanged();
						}
					});
					Log.d("POSSITION", ""+adv.getNot_region());
					Log.d("POSSITION", ""+p);
					spinRegion.setVisibility(View.VISIBLE);
					Log.d("Listener ", "2_2");
				} else if (cas == 3) {
					if (result != null) {
						settleID.clear();
						settleField.clear();
						settleID.add(-1);
						settleField.add("Выберите район/город");
						for (int i = 0; i < result.length(); i++) {
							String settleId = "0";
							String settleTitle = "0";
							try {
								JSONObject item = (JSONObject) result.get(i);
								settleId = item.getString("settle_id");
								settleTitle = item.getString("settle_title");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Log.d("settleID", settleId);
							Log.d("settleField", settleTitle);
							settleID.add(parseInt(settleId));
							settleField.add(settleTitle);
						}
						
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								adapterSettle.notifyDataSetChanged();
							}
						});

						spinSettle.setVisibility(View.VISIBLE);
						
						Log.d("Listener ", "4_4");
					}
					// The intent's settle title is selected only when the advert has a settle and
					// the spinner is still on position 0.
					if(parseInt(adv.getNot_settle())!=0) {
						if (spinSettle.getSelectedItemPosition()==0){
							int p = settleField.indexOf(settle_title);
							spinSettle.setSelection(p);
						}
					}
				} else if (cas == 4) {
					if (result != null) {
						districtID.clear();
						districtField.clear();
						districtID.add(-1);
						districtField.add("Выберите рай.центр/город");
						Log.d("District ", "Updated");
						for (int i = 0; i < result.length(); i++) {
							String districtId = "0";
							String districtTitle = "0";
							try {
								JSONObject item = (JSONObject) result.get(i);
								districtId = item.getString("district_id");
								districtTitle = item.getString("district_title");
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Log.d("districtID", districtId);
							Log.d("districtField", districtTitle);
							districtID.add(parseInt(districtId));
							districtField.add(districtTitle);
							
							// Moves "Киев" and its id to position 1, right after the placeholder,
							// keeping both lists aligned: titles [placeholder, A, Киев] with ids
							// [-1, 10, 25] become [placeholder, Киев, A] and [-1, 25, 10]. v is
							// held as an Object, so remove takes it as a value, not an index. The
							// check repeats after each later entry and puts the entry back at
							// position 1.
							if(districtField.contains("Киев")){
								int p = districtField.indexOf("Киев");

								districtField.remove("Киев");
								districtField.add(1, "Киев");
								
								Object v = districtID.get(p);
								districtID.remove(v);
								districtID.add(1, parseInt(v+""));

							}
							
						}
						
						for(int i=0; i<districtField.size(); i++){
							Log.d("DATA", districtField.get(i));
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Repeats the same move once more before the adapter refreshes.
								if(districtField.contains("Киев")){
									int p = districtField.indexOf("Киев");

									districtField.remove("Киев");
									districtField.add(1, "Киев");
									
									Object v = districtID.get(p);
									districtID.remove(v);
									districtID.add(1, parseInt(v+""));

								}
								adapterDistrict.notifyDataSetChanged();
							}
						});
						for(int i=0; i<districtField.size(); i++){
							Log.d("NOT_DISTRICT_ID", districtID.get(i)+"");
							Log.d("NOT_DISTRICT_FIELD", districtField.get(i));
						}
						// As with settles, the intent's district title is selected only if the
						// advert has a district and the spinner is on position 0; that selection
						// triggers the district listener and so the settle load.
						if(parseInt(adv.getNot_district())!=0) {
							if (spinDistrict.getSelectedItemPosition()==0){
								int p = districtField.indexOf(district_title);
								spinDistrict.setSelection(p);

								Log.d(adv.getNot_district()+""+districtSelected, "not_disctrict 1");
							}
						}
						Log.d("POSSITION", ""+adv.getNot_district());
						spinDistrict.setVisibility(View.VISIBLE);
						Log.d(adv.getNot_district()+""+districtSelected, "not_disctrict 1");
					}
					
				}
			}
		}
	}

	/**
	 * Sends the edited advert to the server and, on success, moves on to AddToCheckActivity.
	 */
	class UpdateData extends AsyncTask<Advert, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			pd.show();
			
			// When the checkbox is ticked, the current GPS position is written into the advert as
			// "longitude,latitude": longitude 30.5 and latitude 50.4 give "30.5,50.4". Called from
			// the UI thread, runOnUiThread runs this at once, so the coordinate is set before
			// doInBackground sends the advert; the Thread object serves only as a Runnable.
			if (checkbox.isChecked()) {
				runOnUiThread(new Thread() {
				public void run() {
				
					GPSTracker mGPS = new GPSTracker(context);
					Log.d("GPS", "prepare");
					if(mGPS.canGetLocation){
		        	
			        double mLat  = mGPS.getLatitude(); 
			        double mLong = mGPS.getLongitude();
			        adv.setNot_coord(mLong+","+mLat);
			        Log.d("GPS", "executed " + not_coord);
					}
				}
				});
			}

		}

		@Override
		protected JSONObject doInBackground(Advert... option) {
			JSONObject json = null;
			UserFunctions userFunctions = new UserFunctions();

			Log.d("GPS", "finished " + not_coord);

			json = userFunctions.updateAdd(option[0]);
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			pd.dismiss();
			if (result == null) {
				onCreateDialog(LOST_CONNECTION).show();
			} else {
				Intent i = new Intent(getApplicationContext(),
						AddToCheckActivity.class);
				// The tracking event and the next screen both use the advert id, which must parse
				// as a long.
				easyTracker.send(MapBuilder.createEvent("Личный кабинет",
		                "Успешно отредактировал",
		                "городское",
		                Long.parseLong(adv.getId())).build());	
				i.putExtra("add_id", adv.getId());
				startActivity(i);
				
				delDir();
				adv = UILApplication.advert;
				
				finish();
			}
		}

	}

	/**
	 * A null or empty result keeps the current suggestions; otherwise the list is replaced in
	 * place and a new adapter is set on the field.
	 */
	@Override
	public void onGetStreetNamesInterface(List<String> result) {
		if (result!= null) {
			
			if(result.size() > 0){
				streetList.clear();
				streetList.addAll(result);
                
                adapterStreenNames = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, streetList);
                userInput.setAdapter(adapterStreenNames);
                Log.d("streets", "updated");
                for (String s : streetList) 
                	Log.d("streets", s);
			}
		}
		
	}

};
