/*
 * Builds the commercial-property search form. Each row's label comes from the static request
 * fields in RequestDataHolder, and rows for later choices appear only once earlier ones are set.
 * Most row taps open a separate chooser activity and finish this screen. The street row opens a
 * dialog whose typing starts GetStreetNames lookups, and their results come back through
 * onGetStreetNamesInterface to refill the suggestion list. The sale and rent radio buttons write
 * operation_type_id through onClick, and the search button checks connectivity before starting the
 * search activity.
 */
package ua.evsalor.android.frontend.tabcontent;

import static adds.RequestDataHolder.*;

import adds.RequestDataHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import interfaces.GetStreetNamesInterface;

import java.util.ArrayList;
import java.util.List;

import networkOperations.GetStreetNames;

import ua.evsalor.android.frontend.ChooserActivity;
import ua.evsalor.android.frontend.R;
import ua.evsalor.android.frontend.SettleTypeActivity;
import ua.evsalor.android.frontend.adapter.imageview.BaseActivity;
import ua.evsalor.android.frontend.tabwidget.TabHostProvider;
import ua.evsalor.android.frontend.tabwidget.TabView;

public class FirstTabKomm extends BaseActivity implements OnClickListener, GetStreetNamesInterface{

	/**
	 * Kept so the anonymous listeners below can build the dialog and inflater, since inside them
	 * "this" refers to the listener.
	 */
	final Context context = this;
	private TabHostProvider tabProvider;
	private TabView tabView;

	/**
	 * Assigned each time the street dialog is built; the street-name callback attaches its new
	 * adapter to whichever field was built last.
	 */
	private AutoCompleteTextView userInput;
	/**
	 * Backing list for street suggestions, kept across dialog openings and replaced in place by
	 * each non-empty lookup result.
	 */
	private List<String> streetList = new ArrayList<String>();
	private ArrayAdapter<String> adapterStreenNames;

	@Override
	protected void onResume() {
		super.onResume();
		// Reset on every resume as well as in onCreate, so returning to this screen from another
		// activity also leaves addType at 0.
		addType = 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "main" tab host wraps this screen's layout, and render(0) builds the view set as
		// content; the findViewById calls below depend on that view being set first.
		tabProvider = new TabbarView(this);
		addType = 0;

		tabView = tabProvider.getTabHost("main");
		tabView.setCurrentView(R.layout.first_tab_komm);
		setContentView(tabView.render(0));

		ImageView reset_btn = (ImageView) findViewById(R.id.imageClear);
		reset_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears every stored choice and opens the FirstTab screen by its action string;
				// this screen is not finished here.
				RequestDataHolder.resetAllData();
				startActivity(new Intent("ua.evsalor.android.frontend.tabcontent.FirstTab"));
			}
		});

		ImageView back_button = (ImageView) findViewById(R.id.imageView3);
		back_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),ChooserActivity.class);
				startActivity(i);
				FirstTabKomm.this.finish();
			}
		});

		TableRow realty_type = (TableRow) findViewById(R.id.m_menu_table_1_1);
		TableRow object = (TableRow) findViewById(R.id.m_menu_table_2_1);
		TableRow region = (TableRow) findViewById(R.id.m_menu_table_2_3);
		TableRow street = (TableRow) findViewById(R.id.m_menu_table_2_5);
		TableRow price = (TableRow) findViewById(R.id.m_menu_table_2_6);

		TextView realty_type_tv = (TextView) findViewById(R.id.object_type1);
		TextView settle_tv = (TextView) findViewById(R.id.settle_tv);
		View line_view_2_5_5 = findViewById(R.id.line_view_2_5_5);
		TableRow settle = (TableRow)findViewById(R.id.m_menu_table_2_5_5);

		TextView object_type_tv = (TextView) findViewById(R.id.object_type2_1);

		RadioButton rd1 = (RadioButton)findViewById(R.id.radio_prodaja);
		RadioButton rd2 = (RadioButton)findViewById(R.id.radio_arenda);

		rd1.setOnClickListener(this);
		rd2.setOnClickListener(this);

		// 1 checks the rent button and any other value checks sale, the same 0/1 mapping that
		// onClick writes.
		if(operation_type_id==1){ rd2.setChecked(true);}else{rd1.setChecked(true);}

		// The flag guards the array lookup, so the stored object index is used only after a choice
		// was recorded.
		if(object_flag){object_type_tv.setText(object_komm_shrt[object_komm_id]);}else{object_type_tv.setText("");}
		realty_type_tv.setText(RequestDataHolder.realty_type[realty_type_id]);

		TextView region_type_tv = (TextView) findViewById(R.id.object_type2_3);
		if(region_flag){region_type_tv.setText(RequestDataHolder.region[region_id]); }else{region_type_tv.setText("");}

		TextView rajon_type_tv = (TextView) findViewById(R.id.object_type2_4);
		TableRow rajon = (TableRow)findViewById(R.id.m_menu_table_2_4);
		View line_view_2 = findViewById(R.id.line_view_2);
		// The district row and its divider become visible only after a region is chosen, and get
		// text only when a district is set as well.
		if(region_flag){
			rajon.setVisibility(View.VISIBLE);
			line_view_2.setVisibility(View.VISIBLE);
			if(rajon_flag){
				rajon_type_tv.setText(rajon_string()[rajon_id]);}
			else {rajon_type_tv.setText("");}}

		View line_view_2_5 = findViewById(R.id.line_view_2_5);
		final TextView street_tv = (TextView)findViewById(R.id.street_tv);

		// The settlement row is shown once a district is set. Its text is filled only when
		// settle_fields is non-empty and has a non-null entry for settle_id_to_send.
		if(rajon_flag ){
			settle.setVisibility(View.VISIBLE);
			Log.d("rajon visibility", ""+settle.getVisibility());
			line_view_2_5_5.setVisibility(View.VISIBLE);
			if(settle_fields.size()>0 && settle_fields.get(settle_id_to_send)!=null){ settle_tv.setText( settle_fields.get(settle_id_to_send)); }

		}
		// The street row, its divider and its click handler are set up only after a settlement is
		// chosen; otherwise the row keeps its layout visibility.
		if(settle_flag){
			street.setVisibility(View.VISIBLE);
			line_view_2_5.setVisibility(View.VISIBLE);
			street.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					street_tv.setVisibility(View.VISIBLE);

					LayoutInflater li = LayoutInflater.from(context);
					View promptsView = li.inflate(R.layout.street_prompt, null);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

					alertDialogBuilder.setView(promptsView);
					userInput = (AutoCompleteTextView) promptsView.findViewById(R.id.editTextDialogUserInput);
					// The adapter wraps the shared streetList, so names fetched earlier are
					// offered as soon as the dialog opens.
					adapterStreenNames = new ArrayAdapter<String>(FirstTabKomm.this, android.R.layout.simple_list_item_1, streetList);
					userInput.setAdapter(adapterStreenNames);
					userInput.setOnItemClickListener(new OnItemClickListener(){
						@Override
						public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
							// Picking a suggestion stores the street at once, even if the dialog
							// is then cancelled.
							RequestDataHolder.street=userInput.getText().toString();
						}});
					// Every text change, including the setText calls below, starts a new
					// GetStreetNames task with the full current text. Each result reaches
					// onGetStreetNamesInterface as it arrives.
					userInput.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							GetStreetNames task = new GetStreetNames(FirstTabKomm.this);
							task.execute(s.toString());
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

						@Override
						public void afterTextChanged(Editable s) {}
					});
					// When a street was confirmed before, it is preloaded and fully selected so
					// typing replaces it; setText also fires the watcher and starts a lookup.
					if(streetStrFlag){
						userInput.setText(RequestDataHolder.street);
						userInput.setSelection(0, RequestDataHolder.street.length());}

					if(streetStrFlag){
						userInput.setText(RequestDataHolder.street);
						userInput.setSelection(0, RequestDataHolder.street.length());
					}

					alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton("ОК",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
							// OK copies the text to the row label and stores it. It also sets
							// streetStrFlag, so a later opening of the dialog and a rebuild of
							// this screen show the saved street.
							street_tv.setText(userInput.getText());
							streetStrFlag=true;
							RequestDataHolder.street=userInput.getText().toString();

						}
					})
					.setNegativeButton("Отмена",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					})
					.setMessage("Укажите улицу:")
					.setIcon(R.drawable.ic_launcher);

					AlertDialog alertDialog = alertDialogBuilder.create();
					alertDialog.show();
				}
			});

			// Restores the confirmed street label when the screen is rebuilt.
			if(streetStrFlag){
				street_tv.setText(RequestDataHolder.street);
			}

		}
		TextView price_tv = (TextView) findViewById(R.id.object_type2_6);
		price_tv.setText(moneyString());

		realty_type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent("ua.evsalor.android.frontend.RealtyTypeActivity"));
				FirstTabKomm.this.finish();
			}
		});
		object.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent("ua.evsalor.android.frontend.ObjectTypeActivity"));
				FirstTabKomm.this.finish();
			}
		});
		region.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent("ua.evsalor.android.frontend.RegionTypeActivity"));
				FirstTabKomm.this.finish();
			}
		});
		rajon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent("ua.evsalor.android.frontend.RajonTypeActivity"));
				FirstTabKomm.this.finish();
			}
		});
		price.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent("ua.evsalor.android.frontend.MoneyWheelActivity"));
				FirstTabKomm.this.finish();
			}
		});
		Button search_btn = (Button) findViewById(R.id.first_tab_search_btn);
		search_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The search starts only when the connectivity check passes, and rqdstype is set
				// to 0 beforehand. This screen is not finished, unlike the chooser rows.
				if(FirstTabKomm.this.checkInternetConnection()==true){
					rqdstype=0;
					startActivity(new Intent("com.fedorvlasov.lazylist.SearchPostActivity"));
				}
			}
		});


		settle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), SettleTypeActivity.class));
				FirstTabKomm.this.finish();
			}
		});
	}

	/**
	 * Returns false and shows a toast when there is no active network, or it is not available or
	 * not connected; otherwise it returns true. getActiveNetworkInfo may be queried up to three
	 * times.
	 */
	private boolean checkInternetConnection() {
		boolean state=true;
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isAvailable()||
				!cm.getActiveNetworkInfo().isConnected()) {
			Log.v("PostDATA", "Internet Connection Not Present");
			Toast toast = Toast.makeText(getApplicationContext(), "Отсутствует соединение Интернет",
					Toast.LENGTH_LONG);
			toast.show();
			state=false;
		}
		return state;
	}



	@Override
	public void onClick(View v) {
		// Handles only the two radio buttons: sale stores 0 and rent stores 1; clicks from other
		// ids change nothing.
		switch (v.getId()) {
		case R.id.radio_prodaja:
			operation_type_id=0;
			break;
		case R.id.radio_arenda:
			operation_type_id=1;
			break;
		}
	}

	@Override
	public void onGetStreetNamesInterface(List<String> result) {
		// A null or empty result keeps the current suggestions. A non-empty one replaces the list
		// contents, and a fresh adapter is attached so the dropdown shows the new names.
		if(result!=null && result.size()>0){
			streetList.clear();
			streetList.addAll(result);
			adapterStreenNames = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, streetList);
			userInput.setAdapter(adapterStreenNames);
			Log.d("streets", "updated");
			for(String s: streetList){
				Log.d("streets", s);				
			}
		}
	}
}
