/*
 * Builds the search form for one property category from the static RequestDataHolder state, and
 * writes the user's choices back to that state. onCreate fills each row from the holder. Rows for
 * district, settlement and street appear only when the step before them was chosen. Most rows open
 * a picker screen and finish this one, so the form is rebuilt from the holder the next time it is
 * created. The street row instead opens a dialog whose suggestions are fetched with GetStreetNames
 * and delivered back through onGetStreetNamesInterface into streetList.
 */
package ua.evsalor.android.frontend.tabcontent;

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
import android.widget.AdapterView;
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
import ua.evsalor.android.frontend.tabwidget.TabView;

public class FirstTabZagorod extends BaseActivity implements View.OnClickListener, GetStreetNamesInterface {

	/**
	 * Kept so the dialog code inside anonymous listeners can reach the activity, since `this`
	 * there refers to the listener.
	 */
	Context context = this;
	private AutoCompleteTextView userInput;
	private ArrayAdapter<String> adapterStreenNames;
	/**
	 * Shared backing list for the street suggestions adapter; onGetStreetNamesInterface clears and
	 * refills it in place.
	 */
	private List<String> streetList = new ArrayList<String>();
	@Override
	protected void onResume() {
	  super.onResume();
	  // Resets addType every time the screen returns to the front, not only when it is first
	  // created.
	  RequestDataHolder.addType = 0;
	}

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		RequestDataHolder.addType = 0;
		// The tab container wraps the first_tab_zagorod layout, and render(0) gives the view that
		// becomes the content, so findViewById below can only run after setContentView.
		TabbarView tabProvider = new TabbarView(this);
		TabView tabView = tabProvider.getTabHost("main");
		tabView.setCurrentView(R.layout.first_tab_zagorod);
		setContentView(tabView.render(0));

		TableRow realty_type = (TableRow)findViewById(R.id.m_menu_table_1_1);
		TableRow object = (TableRow)findViewById(R.id.m_menu_table_2_1);
		TableRow region = (TableRow)findViewById(R.id.m_menu_table_2_3);
		TableRow street = (TableRow)findViewById(R.id.m_menu_table_2_5);
		TableRow price = (TableRow)findViewById(R.id.m_menu_table_2_6);

		ImageView reset_btn = (ImageView)findViewById(R.id.imageClear);
		final TextView settle_tv = (TextView)findViewById(R.id.settle_tv);

		final View line_view_2_5_5 = findViewById(R.id.line_view_2_5_5);
		final TableRow settle = (TableRow)findViewById(R.id.m_menu_table_2_5_5);

		reset_btn.setOnClickListener(new View.OnClickListener() {
			@Override                   
			public void onClick(View arg0) {
				// Clears all stored criteria and opens the FirstTab action without finishing this
				// screen.
				RequestDataHolder.resetAllData();

				startActivity(new Intent("ua.evsalor.android.frontend.tabcontent.FirstTab"));
			}
		});


		ImageView back_button = (ImageView)findViewById(R.id.imageView3);
		back_button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), ChooserActivity.class);  
				startActivity(i);
				finish(); 	

			}
		});

		final TextView realty_type_tv = (TextView)findViewById(R.id.object_type1);

		RadioButton rd1 = (RadioButton)findViewById(R.id.radio_prodaja);
		RadioButton rd2 = (RadioButton)findViewById(R.id.radio_arenda);

		rd1.setOnClickListener(this);
		rd2.setOnClickListener(this);
		// A stored value of 1 checks the arenda radio and any other value checks prodaja; onClick
		// writes 0 or 1 back, so the choice survives the screen being rebuilt.
		if (RequestDataHolder.operation_type_id == 1) {
			rd2.setChecked(true);
		}
		else
			rd1.setChecked(true);

		// realty_type_id indexes the realty_type label array, so it must stay within that array's
		// bounds.
		realty_type_tv.setText(RequestDataHolder.realty_type[RequestDataHolder.realty_type_id]);
		// объект

		final TextView object_type_tv = (TextView)findViewById(R.id.object_type2_1);
		// регион
		final TextView region_type_tv = (TextView)findViewById(R.id.object_type2_3);
		// region_flag gates both the region label here and whether the district row is shown
		// below.
		if (RequestDataHolder.region_flag) {
			region_type_tv.setText(RequestDataHolder.region[RequestDataHolder.region_id]);
		}
		else
			region_type_tv.setText("");
		

		// объект
		if (RequestDataHolder.object_flag) {
			object_type_tv.setText(RequestDataHolder.object_zagorod[RequestDataHolder.object_zagorod_id]);
		}
		else 
			object_type_tv.setText("");

		// район
		final TextView rajon_type_tv = (TextView)findViewById(R.id.object_type2_4);
		final TableRow rajon = (TableRow)findViewById(R.id.m_menu_table_2_4);
		final View line_view_2 = findViewById(R.id.line_view_2);

		// The district row and its divider are made visible only after a region is chosen; the
		// district label is filled only if rajon_flag is also set.
		if(RequestDataHolder.region_flag)
		{
			rajon.setVisibility(View.VISIBLE);
			line_view_2.setVisibility(View.VISIBLE);

			if (RequestDataHolder.rajon_flag) {
				rajon_type_tv.setText(RequestDataHolder.rajon_string()[RequestDataHolder.rajon_id]);
			}
			else
				rajon_type_tv.setText("");
		}

		// Улица
		final View line_view_2_5 = findViewById(R.id.line_view_2_5);
		final TextView street_tv = (TextView)findViewById(R.id.street_tv);


		// The settlement row depends on rajon_flag alone, not on region_flag. settle_fields is
		// read only when it is non-empty, and the label is set only for a non-null entry at
		// settle_id_to_send.
		if(RequestDataHolder.rajon_flag)
		{
			settle.setVisibility(View.VISIBLE);
			Log.d("rajon visibility", Integer.toString(settle.getVisibility()));
			line_view_2_5_5.setVisibility(View.VISIBLE);
			if(RequestDataHolder.settle_fields.size() > 0)
				if(RequestDataHolder.settle_fields.get(RequestDataHolder.settle_id_to_send) != null)
					settle_tv.setText(RequestDataHolder.settle_fields.get(RequestDataHolder.settle_id_to_send));
		}


		// The street row is shown, and its click listener attached, only once a settlement is
		// chosen; otherwise it stays in its layout state with no handler.
		if(RequestDataHolder.settle_flag)
		{
			street.setVisibility(View.VISIBLE);
			line_view_2_5.setVisibility(View.VISIBLE);
		

			street.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					street_tv.setVisibility(View.VISIBLE);
					LayoutInflater li = LayoutInflater.from(context);
					View promptsView = li.inflate(R.layout.street_prompt, null);

					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);

					// set street prompt layout to alertdialog builder
					alertDialogBuilder.setView(promptsView);

					// Reassigned each time the dialog opens, so the field always points at the
					// text view of the latest dialog; onGetStreetNamesInterface updates that view.
					userInput = (AutoCompleteTextView) promptsView
							.findViewById(R.id.editTextDialogUserInput);
					
					// The adapter wraps streetList, so suggestions from the previous lookup are
					// offered at once.
					adapterStreenNames = new ArrayAdapter<String>(FirstTabZagorod.this, android.R.layout.simple_list_item_1, streetList);
					
					userInput.setAdapter(adapterStreenNames);
					userInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, int itemIndex, long id) {

							// Picking a suggestion stores the text in RequestDataHolder.street but
							// leaves streetStrFlag unchanged; only the OK button sets the flag.
							RequestDataHolder.street = userInput.getText().toString();
						}
					});
					
					userInput.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {

							// Every text change starts a new GetStreetNames lookup with the full
							// current text. This activity is passed as the GetStreetNamesInterface
							// receiver.
							GetStreetNames getStreetNames = new GetStreetNames(FirstTabZagorod.this);
							getStreetNames.execute(s.toString());
						}


						@Override
						public void beforeTextChanged(CharSequence arg0, int arg1,
								int arg2, int arg3) {

						}

						@Override
						public void afterTextChanged(Editable arg0) {

						}
					});


					// The watcher is attached before this prefill, so setting the saved street
					// also triggers a lookup. Selecting the whole text lets the first keystroke
					// replace it.
					if(RequestDataHolder.streetStrFlag)
					{
						userInput.setText(RequestDataHolder.street);
						userInput.setSelection(0,RequestDataHolder.street.length()); 
					}
				
					if(RequestDataHolder.streetStrFlag)							
					{
						userInput.setText(RequestDataHolder.street);
						userInput.setSelection(0,RequestDataHolder.street.length()); 
					}
									

					// set dialog message
					alertDialogBuilder
					.setCancelable(false)
					.setPositiveButton("ОК",
							new DialogInterface.OnClickListener() {
						// The dialog is not cancelable, so it closes only through these buttons.
						// OK copies the input to the row label and the holder and sets
						// streetStrFlag, which makes later dialogs and onCreate restore the
						// street.
						public void onClick(DialogInterface dialog,int id) {
							// get user input and set it to the street field
							street_tv.setText(userInput.getText());
							RequestDataHolder.streetStrFlag = true;
							RequestDataHolder.street = userInput.getText().toString();
						}
					})
					.setNegativeButton("Отмена",
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					}).setMessage("Укажите улицу:")
					.setIcon(R.drawable.ic_launcher);

					// create alert dialog
					AlertDialog alertDialog = alertDialogBuilder.create();

					// show it
					alertDialog.show();
				}

			});

			// Restores the street label when the screen is rebuilt after a street was confirmed.
			if(RequestDataHolder.streetStrFlag)
			{
				street_tv.setText(RequestDataHolder.street);
			}
		}


		// Price

		final TextView price_tv = (TextView)findViewById(R.id.object_type2_6);
		price_tv.setText(RequestDataHolder.moneyString());

		// Each picker row below opens its screen by action string and finishes this one.
		realty_type.setOnClickListener(new View.OnClickListener() {
			@Override                   
			public void onClick(View v) {
				startActivity(new Intent("ua.evsalor.android.frontend.RealtyTypeActivity"));
				finish();
			}
		});

		object.setOnClickListener(new View.OnClickListener() {
			@Override                   
			public void onClick(View v) {
				startActivity(new Intent("ua.evsalor.android.frontend.ObjectTypeActivity"));
				finish();
			}
		});

		region.setOnClickListener(new View.OnClickListener() {
			@Override                   
			public void onClick(View v) {
				startActivity(new Intent("ua.evsalor.android.frontend.RegionTypeActivity"));
				finish();
			}
		});

		rajon.setOnClickListener(new View.OnClickListener() {
			@Override                   
			public void onClick(View v) {
				startActivity(new Intent("ua.evsalor.android.frontend.RajonTypeActivity"));
				finish();
			}
		});




		price.setOnClickListener(new View.OnClickListener() {
			@Override                   
			public void onClick(View v) {
				startActivity(new Intent("ua.evsalor.android.frontend.MoneyWheelActivity"));
				finish();
			}
		});
		
		Button search_btn = (Button)findViewById(R.id.first_tab_search_btn);
		search_btn.setOnClickListener(new View.OnClickListener() {
			@Override                   
			public void onClick(View v) {

				// Search starts only when a connection is present. rqdstype is set to 0 before
				// launch, and this screen stays on the back stack.
				if(checkInternetConnection()) {
					RequestDataHolder.rqdstype = 0;
					startActivity(new Intent("com.fedorvlasov.lazylist.SearchPostActivity"));
				}
			}
		});
		
		settle.setOnClickListener(new View.OnClickListener() {
			@Override                   
			public void onClick(View v) {
				startActivity(new Intent(FirstTabZagorod.this.getApplicationContext(), SettleTypeActivity.class));
				finish();
			}
		});
	}
	
	/**
	 * Returns false and shows a toast when there is no active network, or it is not available or
	 * not connected; returns true otherwise.
	 */
	private boolean checkInternetConnection() {
		boolean return_flag = true; 
		//------  Проверка на интернет соединение

		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager.getActiveNetworkInfo() == null || 
				!connectivityManager.getActiveNetworkInfo().isAvailable() || 
				!connectivityManager.getActiveNetworkInfo().isConnected()) {

			Log.v("PostDATA", "Internet Connection Not Present"); 
			Toast toast = Toast.makeText(getApplicationContext(), "Отсутствует соединение Интернет", Toast.LENGTH_LONG);
			toast.show();

			return_flag = false; 
		}
		
		return return_flag; 
	}
	
	
	/**
	 * Shared handler for both radio buttons; clicks from any other view id leave operation_type_id
	 * unchanged.
	 */
	public void onClick(View v) {

		switch (v.getId())
		{
		case R.id.radio_prodaja:
		{
			RequestDataHolder.operation_type_id = 0; 
			break;	
		}

		case R.id.radio_arenda:
		{

			RequestDataHolder.operation_type_id = 1;
			break;	
		}

		}
	}


	@Override
	public void onGetStreetNamesInterface(List<String> object) {
		// A null or empty result is ignored, so the previous suggestions stay in place.
		if (object == null || object.size() <= 0)
			return;
		streetList.clear();
		streetList.addAll(object);
		// A new adapter over the refilled list is set on the current dialog's input, replacing the
		// one made when the dialog opened.
		adapterStreenNames = new ArrayAdapter<String>(FirstTabZagorod.this, android.R.layout.simple_list_item_1, streetList);
		userInput.setAdapter(adapterStreenNames);
		
		Log.d("streets", "updated");
		for (String s : streetList) {
			
			Log.d("streets", s);
		}
	}
}
