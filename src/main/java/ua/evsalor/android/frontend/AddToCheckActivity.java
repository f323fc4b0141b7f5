/*
 * Shows one of the user's own adverts, fetched from the server by id, and offers delete, edit,
 * raise-by-SMS and back actions on it. onCreate binds the views, optionally copies an "add_id"
 * extra into the shared UILApplication.advert, empties the shared
 * RequestDataHolder.photo_buffer_big and starts GetAdd. GetAdd fetches the JSON off the main
 * thread, copies its fields into that shared Advert, fills the text views according to the
 * advert's source, rebuilds the photo lists and only then reveals the content and gallery. Gallery
 * selections set pos, which the touch listener on the big image passes to ImageShowActivity. Fetch
 * or delete failures go to error().
 */
package ua.evsalor.android.frontend;

import adds.Advert;
import adds.RequestDataHolder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.MapBuilder;

import interfaces.DeleteAddInterface;

import java.util.HashMap;
import java.util.Iterator;

import networkOperations.DeleteAdd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ImageLoader;
import utils.Phone;
import utils.UserFunctions;

/**
 * Implements DeleteAddInterface so DeleteAdd can report back through onDeleteAdd, and is
 * registered as the gallery's selection listener once photos exist.
 */
public class AddToCheckActivity extends ErrorActivity implements DeleteAddInterface,AdapterView.OnItemSelectedListener{
	JSONObject json = null;
	/**
	 * Filled from the fetched JSON and forwarded by btnAtcEdit to AddSaveActivity; they stay null
	 * until GetAdd succeeds.
	 */
	String region_title, district_title, settle_title, section_title;
	String addId = "";
	TextView id;
	TextView premium;
	TextView uped;
	TextView active;
	TextView section;
	TextView region;
	TextView district;
	TextView settle;
	TextView addBody1;
	TextView addBody2;
	TextView addBody3;
	TextView addBody4;
	TextView addBody5;
	TextView addBody6;
	TextView addBody7;
	TextView date;
	TextView date_till;
	TextView phone1;
	TextView phone2;

	ListView list;
	LinearLayout lin;

	/**
	 * The application-wide advert, not a copy: fields written here are what the edit and prepare
	 * screens read afterwards.
	 */
	Advert adv;
	Activity app;
	/**
	 * Index of the last gallery selection, sent to ImageShowActivity; stays 0 until a selection
	 * happens.
	 */
	private int pos = 0;

	private ImageAdapter adapter;
	private Gallery gallery;
	private ImageView mSwitcher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken before the intent is read so the "add_id" extra can be stored straight into the
		// shared advert.
		adv = UILApplication.advert;

		setContentView(R.layout.aadd_addtocheck);

		app = this;

		lin = (LinearLayout) findViewById(R.id.lin);
		// Kept hidden until GetAdd has a valid reply, so empty or stale labels are never shown.
		lin.setVisibility(LinearLayout.GONE);

		id = (TextView) findViewById(R.id.tv_atc_id);

		premium = (TextView) findViewById(R.id.tv_atc_premium);
		uped = (TextView) findViewById(R.id.tv_atc_uped);
		active = (TextView) findViewById(R.id.tv_atc_active);

		section = (TextView) findViewById(R.id.atcSection);
		region = (TextView) findViewById(R.id.atcRegion);
		district = (TextView) findViewById(R.id.atcDistrict);
		settle = (TextView) findViewById(R.id.atcSettle);
		addBody1 = (TextView) findViewById(R.id.atcBody1);
		addBody2 = (TextView) findViewById(R.id.atcBody2);
		addBody3 = (TextView) findViewById(R.id.atcBody3);
		addBody4 = (TextView) findViewById(R.id.atcBody4);
		addBody5 = (TextView) findViewById(R.id.atcBody5);
		addBody6 = (TextView) findViewById(R.id.atcBody6);
		addBody7 = (TextView) findViewById(R.id.atcBody7);
		date = (TextView) findViewById(R.id.atcCreated);
		date_till = (TextView) findViewById(R.id.atcExpire);
		phone1 = (TextView) findViewById(R.id.atcPhone1);
		phone2 = (TextView) findViewById(R.id.atcPhone2);
		Log.d("Gues: ", "1");
		Button back_button = (Button) findViewById(R.id.back_btn);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent i = new Intent(getApplicationContext(),
						ChooserActivity.class);
				startActivity(i);
				finish();
			}
		});

		Intent intent = getIntent();

		if (intent != null) {
			// Without this extra the id already held by the shared advert is the one fetched.
			if (intent.hasExtra("add_id"))
				adv.setId(intent.getExtras().getString("add_id"));
		}

		mSwitcher = (ImageView) findViewById(R.id.switcher);
		mSwitcher.setOnTouchListener(dragger);

		adapter = new ImageAdapter(this);

		gallery = (Gallery) findViewById(R.id.gallery);

		// Emptied before fetching so photos of a previously viewed advert are not counted by
		// ImageAdapter.
		RequestDataHolder.photo_buffer_big.clear();

		GetAdd getAdd = new GetAdd();
		getAdd.execute();

	}
	
    /**
     * Lifting the finger opens the full-screen gallery at the last selected index.
     * pos is 0 if nothing was selected. Returning true consumes the event.
     */
    private View.OnTouchListener dragger = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
        	// Down and move events are also consumed, which keeps the gesture on this view so the
        	// UP that opens the viewer arrives.
        	if (event.getAction() != MotionEvent.ACTION_UP) return true;
        	Intent addAdv = new Intent(getApplicationContext(),ImageShowActivity.class);
        	addAdv.putExtra("imageSelected", pos);
			startActivity(addAdv);
            return true;
        }
    };

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) {

		pos = position;

		// The cast holds because every gallery child comes from ImageAdapter.getView, which always
		// returns an ImageView.
		mSwitcher.setImageDrawable(((ImageView) v).getDrawable());
		mSwitcher.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mSwitcher.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * Backs the gallery with the shared big-photo buffer: the count is its size, item and id are
	 * just the position, and each getView builds a fresh ImageView that loads the URL at that
	 * position.
	 */
	public class ImageAdapter extends BaseAdapter {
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

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i = new ImageView(context);

			ImageLoader imageLoader = new ImageLoader(context);

			imageLoader.DisplayImage(
					RequestDataHolder.photo_buffer_big.get(position), i);

			i.setAdjustViewBounds(true);
			i.setLayoutParams(new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return i;
		}
	}

	/**
	 * On completion DeleteAdd calls onDeleteAdd, which returns to MyAddPrepareActivity, or shows
	 * the error when no reply came.
	 */
	public void onClickBtnAtcDelete(View v) {
		DeleteAdd dAdd = new DeleteAdd(this);
		dAdd.execute(adv);

	}

	/**
	 * Source "5" opens addZagorodActivity with edit=1; every other source opens AddSaveActivity
	 * with the four titles saved by GetAdd.
	 */
	public void btnAtcEdit(View v) {

		Log.d("ATS", "i tried to go to ATS believe me");
		Intent i;

		if (adv.getNot_source().equals("5")) {
			i = new Intent(this, addZagorodActivity.class);
			i.putExtra("edit", 1);
		} else {
			i = new Intent(this, AddSaveActivity.class);
			i.putExtra("region_title", region_title);
			i.putExtra("district_title", district_title);
			i.putExtra("settle_title", settle_title);
			i.putExtra("section_title", section_title);

		}
		Log.d("ATS", " start 5,4,3...");
		startActivity(i);

		finish();
	}

	public void onClickAtcGoToChooser(View v) {

		Intent i = new Intent(getApplicationContext(), MyAddPrepareActivity.class);

		// The extra key is spelled "not sourse" and must match exactly what MyAddPrepareActivity
		// reads.
		i.putExtra("not sourse", adv.getNot_source());

		startActivity(i);

		finish();
	}

	@Override
	public void error() {
		// A login value of 2 is left as it is; any other value becomes 3 before the
		// lost-connection dialog is shown.
		if (UILApplication.login != 2)
			UILApplication.login = 3;
		onCreateDialog(LOST_CONNECTION).show();
	}

	class GetAdd extends AsyncTask<Integer, Void, JSONObject> {

		@Override
		protected void onPreExecute() {
			pd.show();
		}

		@Override
		protected JSONObject doInBackground(Integer... params) {
			UserFunctions u = new UserFunctions();
			// Runs off the main thread; a null return is treated as a failed fetch in
			// onPostExecute.
			return u.getNewAdd(adv.getId());
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			pd.dismiss();

			HashMap<Integer, String> photoLinks = adv.getPhotoLinks();

			new ImageLoader(app.getApplicationContext());

			Object o = null;

			// A reply counts as valid only when it is non-null and has "not_source"; anything else
			// goes to error().
			if (result != null && result.has("not_source")) {
				// getString throws on a missing key, so the first absent field skips the rest of
				// this block, yet the status, phone and gallery code after the catch still runs on
				// whatever the advert held. Only "not_build_type" and "not_distance" are checked
				// before reading.
				try {
					Log.d("Gues: ","5_1 to status "+result.getString("not_status"));
					adv.setNot_source(result.getString("not_source") + "");
					adv.setNot_section(result.getString("not_section") + "");
					adv.setNot_group(result.getString("not_group") + "");
					adv.setNot_region(result.getString("not_region") + "");
					adv.setNot_district(result.getString("not_district") + "");
					adv.setNot_settle(result.getString("not_settle") + "");
					adv.setCreated(result.getString("not_date") + "");
					adv.setExpire(result.getString("not_date_till") + "");
					adv.setNot_phone1(result.getString("user_phone1") + "");
					adv.setNot_phone2(result.getString("user_phone2") + "");
					adv.setId(result.getString("not_id") + "");
					adv.setStatus(result.getString("not_status") + "");
					adv.setNot_up(result.getString("not_up") + "");
					adv.setNot_premium(result.getString("not_premium") + "");
					adv.setNot_price(result.getString("not_price"));
					adv.setNot_priceFor(result.getString("not_priceFor"));
					adv.setNot_flat(result.getString("not_flat"));
					adv.setNot_street(result.getString("not_street"));
					adv.setNot_sqTotal(result.getString("not_sqTotal"));
					adv.setNot_sqKitchen(result.getString("not_sqKitchen"));
					adv.setNot_sqLiving(result.getString("not_sqLiving"));
					adv.setNot_sqLand(result.getString("not_sqLand"));
					adv.setNot_floor(result.getString("not_floor"));
					adv.setNot_floors(result.getString("not_floors"));
					adv.setNot_text(result.getString("not_text"));
					if (result.has("not_build_type")) {
						adv.setNot_build_type(result.getString("not_build_type"));
					}
					adv.setNot_unitLand(result.getString("not_unitLand"));
					if (result.has("not_distance")) {
						adv.setNot_distance(result.getString("not_distance"));
					}
					
					region.setText("Область: " + result.getString("region_title"));
					section.setText("В рубрике: " + result.getString("section_title"));
					settle.setText("Город/Район: " + result.getString("settle_title"));
					district.setText("Рай.центр: " + result.getString("district_title"));
					date.setText("Создано: " + adv.getCreated());
					date_till.setText("Действительно до: " + adv.getExpire());


					region_title = result.getString("region_title");
					district_title = result.getString("district_title");
					settle_title = result.getString("settle_title");
					section_title = result.getString("section_title");

					String priceT = "";

					// Maps codes 1 to 7 to a price unit; any other code leaves the unit empty. For
					// example price "1000" with priceFor "3" shows "Цена: 1000 за месяц".
					if (parseInt(adv.getNot_priceFor()) == 1) {
						priceT = "за все";
					} else if (parseInt(adv.getNot_priceFor()) == 2) {
						priceT = "за кв.м";
					} else if (parseInt(adv.getNot_priceFor()) == 3) {
						priceT = "за месяц";
					} else if (parseInt(adv.getNot_priceFor()) == 4) {
						priceT = "в сутки";
					} else if (parseInt(adv.getNot_priceFor()) == 5) {
						priceT = "в час";
					} else if (parseInt(adv.getNot_priceFor()) == 6) {
						priceT = "за кв.м./месяц";
					} else if (parseInt(adv.getNot_priceFor()) == 7) {
						priceT = "за сотку";
					}

					Log.d("CHECK", adv.getNot_source());
					// resolve rest of the data
					if (adv.getNot_source().equals("5")) {
						Log.d("CHECK", "should be 5");
						String areaType = "";
						// Unit "1" appends " Соток", "2" appends " Га", and any other value leaves
						// the land area without a unit.
						if (adv.getNot_unitLand().equals("1"))
							areaType = " Соток";
						else if (adv.getNot_unitLand().equals("2"))
							areaType = " Га";

						addBody1.setText("Цена: " + adv.getNot_price() + " "
								+ priceT);
						addBody2.setText("Площадь дома: "
								+ adv.getNot_sqTotal());
						addBody3.setText("Площадь участка: "
								+ adv.getNot_sqLand()
								+ areaType);
						addBody4.setText("Улица: "
								+ adv.getNot_street());
						addBody5.setText("Количество этажей: "
								+ adv.getNot_floors());
						addBody6.setText("До города: " + adv.getNot_distance());
						addBody7.setText("Подробности: " + adv.getNot_text());

					} else if (adv.getNot_source().equals("3")) {
						Log.d("CHECK", "should be 3");
						if (parseInt(adv.getNot_section()) == 1981
								|| parseInt(adv.getNot_section()) == 1982) {
							addBody1.setText("Цена: " + adv.getNot_price() + " "
									+ priceT);
							addBody4.setText("Улица: "
									+ adv.getNot_street());
							addBody5.setText("Машиноместо: "
									+ adv.getNot_flat());
							addBody7.setText("Подробности: " + adv.getNot_text());
							addBody2.setVisibility(View.GONE);
							addBody3.setVisibility(View.GONE);
							addBody6.setVisibility(View.GONE);
						} else {
							addBody6.setVisibility(View.GONE);
							addBody1.setText("Цена: " + adv.getNot_price() + " "
									+ priceT);
							addBody4.setText("Улица: "
									+ adv.getNot_street());
							addBody5.setText("Количество комнат: "
									+ adv.getNot_flat());
							// Joins total, living and kitchen area with slashes, for example 60,
							// 40 and 10 give "60/40/10".
							addBody2.setText("Площадь общая/жил/кух: "
									+ adv.getNot_sqTotal() + "/"
									+ adv.getNot_sqLiving() + "/"
									+ adv.getNot_sqKitchen());
							// Floor 3 of 9 is shown as "Этаж(эй): 3(9)".
							addBody3.setText("Этаж(эй): "
									+ adv.getNot_floor()
									+ "("
									+ adv.getNot_floors() + ")");

							addBody7.setText("Подробности: " + adv.getNot_text());

						}
					}

					result.get("not_photos");

					// Throws if "photo_ids" is missing or not an array. photoLinks is then left as
					// it was and o stays null, so no big photos are built.
					JSONArray pp = result.getJSONArray("photo_ids");

					 // photoLinks keys are positions 0..n-1 in "photo_ids" order; an earlier
					 // fetch's entries are dropped first.
					 photoLinks.clear();
					 for(int i=0; i<pp.length();i++){
						 photoLinks.put(i,pp.getString(i));
					 }

					// "not_photos" may arrive as an array or as an object, and the two are told
					// apart after the catch.
					o = result.get("not_photos");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Status 0 means inactive; any other value is shown as active.
				if (parseInt(adv.getStatus()) == 0) {
					active.setText("Неактивно");
				} else
					active.setText("Активно");

				id.setText("ID: " + adv.getId() + " ");
				phone1.setText("Телефон: " + adv.getNot_phone1());
				phone2.setText("Телефон: " + adv.getNot_phone2());

				// Premium 0 is a plain advert; any other value is shown as premium.
				if (parseInt(adv.getNot_premium()) == 0) {
					premium.setText("Обычное");
				} else
					premium.setText(" Примиумное");

				// A zero "not_up" clears the raised label instead of leaving the layout's text.
				if (parseInt(adv.getNot_up()) == 0) {
					uped.setText("");
				} else
					uped.setText(" Поднятое ");

				lin.setVisibility(LinearLayout.VISIBLE);

				// When o is null the buffer keeps the empty state set in onCreate, so the gallery
				// block below hides itself.
				if (o instanceof JSONArray) {
					bigImageCreator((JSONArray) o);
				} else if (o instanceof JSONObject) {
					bigImageCreator((JSONObject) o);
				}

				LinearLayout l = (LinearLayout) findViewById(R.id.lt_gallery);

				// The adapter and listener are attached only when there are photos; with none the
				// whole gallery panel is hidden.
				if (RequestDataHolder.photo_buffer_big.size() == 0) {
					l.setVisibility(LinearLayout.GONE);
				} else {
					l.setVisibility(LinearLayout.VISIBLE);
					gallery.setAdapter(adapter);

					gallery.setOnItemSelectedListener(AddToCheckActivity.this);
				}

			} else
				error();

			// Runs on the error path too, where it logs whatever the shared buffer still holds.
			for (int i = 0; i < RequestDataHolder.photo_buffer_big.size(); i++) {

				Log.i("photo", RequestDataHolder.photo_buffer_big.get(i));
			}
		}
	}
	
	/**
	 * Builds the raise dialog from R.layout.dialog_up. Confirming sends the SMS, records an
	 * analytics event and closes this screen; cancelling only closes the dialog.
	 */
	public void upTheMessage(View v) {

		LinearLayout body = (LinearLayout) this.getLayoutInflater().inflate(
				R.layout.dialog_up, null);

		TextView price = (TextView) body
				.findViewById(R.id.dialog_upTextViewTitlePrice);
		
		price.setText("title");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_up_title)
				.setView(body)
				.setPositiveButton(R.string.dialog_up_send_button_title, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						doUpTheMessage();

						easyTracker.send(MapBuilder
						        .createEvent("Оплата", 					// Event category
						                     "Из личного кабинета",  	// Event action
						                     "Поднято",				// Event label
						                     null)            				// Event value
						        .build()
						    );
						// The activity finishes right after the SMS is handed off, so the user
						// returns to the previous screen while the toast is still visible.
						finish();
						dialog.dismiss();
						
					}
				})
				.setNegativeButton(R.string.dialog_up_cancel_button_title, new DialogInterface.OnClickListener() {
            		@Override
					public void onClick(DialogInterface dialog, int which) {
            			
            			dialog.dismiss();
            		}
            	})
            	.show();

	}
	
	/**
	 * The body is "MK" followed by the advert's id, sent to 7062; the toast repeats that number and body.
	 */
	protected void doUpTheMessage() {

		// the SMS-sent notification doesn't need to go anywhere
        PendingIntent sentPI = null;

        // the SMS-delivered notification doesn't need to go anywhere either
        PendingIntent deliveredPI = null;

        // message body
        String smsMessageBody = "MK" + adv.getId();
        
        // send the message
		new Phone(this).sendSms("7062", smsMessageBody, sentPI, deliveredPI);
        
        // Inform the user that the message is on its way
        final String message = String.format(getString(R.string.activity_estateMessageSmsScheduledFormat), "7062", smsMessageBody );
        // Uses the base context so the toast can still appear while the activity is finishing.
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDeleteAdd(JSONObject result) {
		// A null result means DeleteAdd got no reply, so the user stays here and sees the
		// lost-connection dialog.
		if (result == null) {
			error();
			return;
		}
		// After a successful delete the prepare screen opens without the source extra that
		// onClickAtcGoToChooser passes.
		Intent i = new Intent(getApplicationContext(),
				MyAddPrepareActivity.class);
		startActivity(i);
		finish();
	}

	@SuppressWarnings("unchecked")
	private void bigImageCreator(JSONArray ar) {
		// Clears first so repeated calls never duplicate entries. Each URL has "-list." swapped
		// for "-main.", so "p/7-list.jpg" becomes "p/7-main.jpg". An element that throws is
		// skipped and the rest are still added.
		RequestDataHolder.photo_buffer_big.clear();
		for (int i = 0; ar.length() > i; i++) {
			try {
				RequestDataHolder.photo_buffer_big.add(ar.get(i).toString().replace("-list.", "-main."));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void bigImageCreator(JSONObject ar) {
		// Same rewrite as the array version, but takes the object's values in the order keys()
		// returns them, ignoring the keys themselves.
		RequestDataHolder.photo_buffer_big.clear();
		for (Iterator<String> k = ar.keys(); k.hasNext();)
			RequestDataHolder.photo_buffer_big.add(ar.optString(k.next()).replace("-list.", "-main."));
	}
}
