/*
 * Builds the search-criteria form inside a tab layout and fills its rows from the static fields of
 * RequestDataHolder, which act as shared state across the selection screens. Rows appear in a
 * chain: object enables rooms, region enables rajon, rajon enables settle, and settle enables
 * street. Most row taps start another activity and finish this one, so the form is rebuilt from
 * the holder only when FirstTab is started again. The street row instead opens a dialog with an
 * autocomplete field. Each keystroke there starts a GetStreetNames task, and its result comes back
 * through onGetStreetNamesInterface, which refills the suggestion list.
 */
package ua.evsalor.android.frontend.tabcontent;

import adds.RequestDataHolder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

/**
 * Acts as the click listener for both radio buttons and as the receiver of street-name lookup
 * results.
 */
public class FirstTab extends BaseActivity implements View.OnClickListener, GetStreetNamesInterface {
	
	private TabHostProvider tabProvider; 
	private TabView tabView;
	
	/**
	 * Backing list for the street suggestions; the lookup callback clears and refills it, and each
	 * adapter is built over it.
	 */
	private List<String> streetList = new ArrayList<String>();
	private ArrayAdapter<String> adapterStreenNames;
	/**
	 * Assigned only when the street dialog is built, and the lookup callback calls setAdapter on
	 * it, so results are expected only after the dialog has been opened.
	 */
	private AutoCompleteTextView userInput;
	
	/**
	 * Captured so the anonymous listeners can pass this activity to the inflater and the dialog
	 * builder.
	 */
	final Context context = this;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resets addType every time the screen returns to the front, not only when it is first
		// created.
		RequestDataHolder.addType=0;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Creates the "main" tab host and sets this screen's layout as current before render(0)
		// builds the content view.
		tabProvider = new TabbarView(this);
		tabView =  tabProvider.getTabHost("main");
		tabView.setCurrentView(R.layout.firsttab);      
	    
		
		RequestDataHolder.addType=0;
		
		setContentView(tabView.render(0));
		
		// These lookups only work after setContentView, because the views come from the rendered
		// tab view.
		TableRow realty_type = (TableRow) findViewById(R.id.m_menu_table_1_1);
		TableRow object = (TableRow) findViewById(R.id.m_menu_table_2_1);
		TableRow rooms = (TableRow) findViewById(R.id.m_menu_table_2_2);
		TableRow region = (TableRow) findViewById(R.id.m_menu_table_2_3);
		TableRow rajon = (TableRow) findViewById(R.id.m_menu_table_2_4);
		TableRow settle = (TableRow) findViewById(R.id.m_menu_table_2_5_5);
		TableRow street = (TableRow) findViewById(R.id.m_menu_table_2_5);
		TableRow price = (TableRow) findViewById(R.id.m_menu_table_2_6);
		ImageView reset_btn = (ImageView) findViewById(R.id.imageClear);
		RadioButton rd1 = (RadioButton) findViewById(R.id.radio_prodaja);
		RadioButton rd2 = (RadioButton) findViewById(R.id.radio_arenda);
		ImageView back_button = (ImageView) findViewById(R.id.imageView3);
		
		TextView object_type_tv = (TextView) findViewById(R.id.object_type2_1);
		TextView rooms_tv = (TextView) findViewById(R.id.object_type2_2);
		View line_view = findViewById(R.id.line_view);
		TextView region_type_tv = (TextView) findViewById(R.id.object_type2_3);
		TextView rajon_type_tv = (TextView) findViewById(R.id.object_type2_4);
		View line_view_2 = findViewById(R.id.line_view_2);
		View line_view_2_5 = findViewById(R.id.line_view_2_5);
		final TextView street_tv = (TextView) findViewById(R.id.street_tv);
		TextView realty_type_tv = (TextView) findViewById(R.id.object_type1);
		TextView price_tv = (TextView) findViewById(R.id.object_type2_6);
		TextView settle_tv = (TextView) findViewById(R.id.settle_tv);
		View line_view_2_5_5 = findViewById(R.id.line_view_2_5_5);
		
		Button search_btn = (Button) findViewById(R.id.first_tab_search_btn);
		
		search_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sets rqdstype to 0 before starting the search screen by action string; this
				// activity is not finished, so going back returns here.
				RequestDataHolder.rqdstype = 0;
				startActivity(new Intent("com.fedorvlasov.lazylist.SearchPostActivity"));
			}
		});
		
		reset_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the holder and gives settle_fields a fresh empty list, then restarts this
				// screen so onCreate redraws every row from the cleared values.
				RequestDataHolder.resetAllData();
				RequestDataHolder.settle_fields = new ArrayList<String>();
				finish();
				startActivity(new Intent("ua.evsalor.android.frontend.tabcontent.FirstTab"));
			}
		});
		
		back_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i;					
				i = new Intent(getApplicationContext(),ChooserActivity.class);	
				startActivity(i);
				finish();
				
			}
		});
		
		rd1.setOnClickListener(this);
	    rd2.setOnClickListener(this);
	    
	     // A value of 1 checks rd2 and any other value checks rd1, matching the ids that onClick
	     // writes.
	     if (RequestDataHolder.operation_type_id == 1){
	    	 rd2.setChecked(true);
	    } else {
	    	rd1.setChecked(true);
	    }
	    
	    // Indexed without a flag check, so realty_type_id must always be a valid index into
	    // realty_type.
	    realty_type_tv.setText(RequestDataHolder.realty_type[RequestDataHolder.realty_type_id]);
	    
		if (RequestDataHolder.object_flag) {
			object_type_tv.setText(RequestDataHolder.object_zhilaja[RequestDataHolder.object_zhilaja_id]);
		} else {
			object_type_tv.setText("");
		}
		
		// The rooms row is shown only for a chosen object whose id is 0, 1 or 2; for example, id 3
		// leaves the row at its layout visibility.
		if(RequestDataHolder.object_flag && 
				(RequestDataHolder.object_zhilaja_id >= 0 && 
				RequestDataHolder.object_zhilaja_id <= 2)) {
			rooms.setVisibility(View.VISIBLE);
			line_view.setVisibility(View.VISIBLE);	
			if (RequestDataHolder.rooms_flag) {
				rooms_tv.setText(RequestDataHolder.rooms[RequestDataHolder.rooms_id]);
			} else {
				rooms_tv.setText("");
			}
		}
		
		if (RequestDataHolder.region_flag) {
			region_type_tv.setText(RequestDataHolder.region[RequestDataHolder.region_id]);
		} else {
			region_type_tv.setText("");
		}
		
		// Region must be chosen before the rajon row is shown, and rajon_id indexes the array
		// returned by rajon_string().
		if (RequestDataHolder.region_flag) {
			rajon.setVisibility(View.VISIBLE);
			line_view_2.setVisibility(View.VISIBLE);
			if (RequestDataHolder.rajon_flag) {
				rajon_type_tv.setText(RequestDataHolder.rajon_string()[RequestDataHolder.rajon_id]);
			} else {
				rajon_type_tv.setText("");
			}
		}
		
		Log.d("rajon", RequestDataHolder.rajon_flag.toString());
		
		// rajon_flag is a Boolean object, as its toString call shows, so this comparison unboxes
		// it.
		if (RequestDataHolder.rajon_flag != false) {
			settle.setVisibility(View.VISIBLE);
			Log.d("rajon visibility", String.valueOf(settle.getVisibility()));
			line_view_2_5_5.setVisibility(View.VISIBLE);
			
			// The size check only rules out an empty list; settle_id_to_send must still be a valid
			// index into settle_fields.
			if ((RequestDataHolder.settle_fields.size() > 0) && (RequestDataHolder.settle_fields.get(RequestDataHolder.settle_id_to_send) != null))
				settle_tv.setText(RequestDataHolder.settle_fields.get(RequestDataHolder.settle_id_to_send));		
		}
		
		// The street row and its click handler are attached only once a settlement has been
		// chosen.
		if (RequestDataHolder.settle_flag) {
			street.setVisibility(View.VISIBLE);
			line_view_2_5.setVisibility(View.VISIBLE);
			
			street.setOnClickListener(new View.OnClickListener() {	
				
				@Override
				public void onClick(View v) {
					street_tv.setVisibility(View.VISIBLE);
					LayoutInflater li = LayoutInflater.from(context);
					View promptsView = li.inflate(R.layout.street_prompt, null);
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
							context);
					alertDialogBuilder.setView(promptsView);	
					userInput = (AutoCompleteTextView) promptsView
							.findViewById(R.id.editTextDialogUserInput);
					
					// Builds a new adapter over streetList each time the dialog opens, so
					// suggestions from earlier lookups are offered right away.
					adapterStreenNames = new ArrayAdapter<String>(FirstTab.this, android.R.layout.simple_list_item_1, streetList);
					userInput.setAdapter(adapterStreenNames);

					userInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Stores a picked suggestion at once, but the flag and the label
							// change only when OK is pressed.
							RequestDataHolder.street = userInput.getText().toString();
						}

					});

					// Fetch street name suggestions for the typed text
					userInput.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {

							// An AsyncTask instance runs only once, so each text change starts a
							// new task with the current text; typing "abc" starts three lookups.
							GetStreetNames task = new GetStreetNames(FirstTab.this);
							task.execute(s.toString());

						}

						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});

					// Prefills the last confirmed street and selects all of it, so typing replaces
					// the whole text.
					if (RequestDataHolder.streetStrFlag) {
						userInput.setText(RequestDataHolder.street);
						userInput.setSelection(0, RequestDataHolder.street
								.length());
					}

					// Not cancelable, so the dialog closes only through OK or the cancel button.
					alertDialogBuilder
							.setCancelable(false)
							.setPositiveButton("\u041e\u041a",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int id) {

											// Copies the typed text to the label and the holder,
											// and sets streetStrFlag so later dialogs and rebuilt
											// screens show it.
											street_tv.setText(userInput.getText());
											RequestDataHolder.streetStrFlag = true;
											RequestDataHolder.street = userInput
													.getText().toString();
										}
									})
							.setNegativeButton("Отмена",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int id) {
											// Cancel leaves the holder unchanged.
											dialog.cancel();
										}
									}).setMessage("Укажите улицу:")
							.setIcon(R.drawable.ic_launcher);

					AlertDialog alertDialog = alertDialogBuilder.create();

					alertDialog.show();
				}
			});
			
			// Restores the confirmed street on the label when the form is rebuilt.
			if (RequestDataHolder.streetStrFlag) {
				street_tv.setText(RequestDataHolder.street);
			}
			
		}
		// The price label is filled from moneyString() whatever the other flags are.
		price_tv.setText(RequestDataHolder.moneyString());
		
		
		// Each row below launches its picker and finishes this screen, so the form reflects the
		// new choice only once FirstTab is started again.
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
		
		rooms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent("ua.evsalor.android.frontend.KomnataTypeActivity"));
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
		
		
		
		settle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The settlement picker is started by explicit class rather than by an action
				// string.
				startActivity(new Intent(getApplicationContext(), SettleTypeActivity.class));
				finish();	
			}
		});
		
	}
	
	
	
	@Override
	public void onClick(View v) {
	      // Writes 0 for the sale radio and 1 for the rent radio; onCreate reads this value to
	      // decide which button to check.
	      switch (v.getId()) {
	      case R.id.radio_prodaja:
	    	  	RequestDataHolder.operation_type_id = 0;
		        break;
	      case R.id.radio_arenda:
	    	  	RequestDataHolder.operation_type_id = 1;
	    	  	break;
	      default:
	          break;
	      }
	    }
	

	@Override
	public void onGetStreetNamesInterface(List<String> result) {
		// A null or empty result is ignored, so the previous suggestions stay in the dropdown.
		if (result!=null && result.size()>0){
			streetList.clear();
			streetList.addAll(result);
			// A new adapter is set over the refilled list so the dropdown shows the latest
			// results.
			adapterStreenNames = new ArrayAdapter<String>(FirstTab.this, android.R.layout.simple_list_item_1, streetList);
			userInput.setAdapter(adapterStreenNames);
			Log.d("streets", "updated");
			for (String i : streetList){
				Log.d("streets", i);
			}
		}		
	}
}
