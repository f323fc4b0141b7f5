/*
 * Builds the foreign-property search form from the static RequestDataHolder state and writes the
 * sale/rent choice back to it. onCreate fills the realty type, object, country and price rows from
 * the holder. Each row's click opens the matching picker screen and finishes this one, so the
 * values shown are read again from the holder the next time onCreate runs. The search button
 * checks connectivity before it launches the results screen.
 */
package ua.evsalor.android.frontend.tabcontent;

import adds.RequestDataHolder;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import ua.evsalor.android.frontend.ChooserActivity;
import ua.evsalor.android.frontend.R;
import ua.evsalor.android.frontend.adapter.imageview.BaseActivity;
import ua.evsalor.android.frontend.tabwidget.TabHostProvider;
import ua.evsalor.android.frontend.tabwidget.TabView;

public class FirstTabZarubezh extends BaseActivity implements View.OnClickListener{

	/**
	 * Kept as fields only to build the tab container in onCreate; the first_tab_zarubezh layout is
	 * rendered into it with index 0.
	 */
	private TabHostProvider tabProvider;
	private TabView tabView;
	
	@Override
	protected void onResume() {
	  super.onResume();
	  // Resets addType each time the screen comes to the front as well as in onCreate.
	  RequestDataHolder.addType = 0;
	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tabProvider = new TabbarView(this);
		
		RequestDataHolder.addType = 0;
		tabView = tabProvider.getTabHost("main");
		tabView.setCurrentView(R.layout.first_tab_zarubezh);
		setContentView(tabView.render(0));

		TableRow realty_type = (TableRow)findViewById(R.id.m_menu_table_1_1);
		TableRow object = (TableRow)findViewById(R.id.m_menu_table_2_1);
		TableRow country = (TableRow)findViewById(R.id.m_menu_table_2_7);
		TableRow price = (TableRow)findViewById(R.id.m_menu_table_2_6);
		
		ImageView reset_btn = (ImageView)findViewById(R.id.imageClear);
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
		
		RadioButton rd1 = (RadioButton)findViewById(R.id.radio_prodaja);
		RadioButton rd2 = (RadioButton)findViewById(R.id.radio_arenda);

		rd1.setOnClickListener(this);
		rd2.setOnClickListener(this);
		// A stored 1 checks the arenda radio and any other value checks prodaja; onClick stores 0
		// or 1 back.
		if (RequestDataHolder.operation_type_id == 1) {
			rd2.setChecked(true);
		}
		else	
			rd1.setChecked(true);

		// объект
	
		final TextView object_type_tv = (TextView)findViewById(R.id.object_type2_1);
		if(RequestDataHolder.object_flag) {
			// The label comes from the object_zarubezh array indexed by object_zarubezh_id, so the
			// id must be valid for that array whenever object_flag is set.
			object_type_tv.setText(RequestDataHolder.object_zarubezh[RequestDataHolder.object_zarubezh_id]);
		}
		else 
			object_type_tv.setText("");
			
		// тип недвиж

		final TextView realty_type_tv = (TextView)findViewById(R.id.object_type1);
		realty_type_tv.setText(RequestDataHolder.realty_type[RequestDataHolder.realty_type_id]);
		
		// страна

		final TextView country_type_tv = (TextView)findViewById(R.id.object_type2_7);
		
		// The country label is filled only when country_flag is set; otherwise it is cleared.
		if(RequestDataHolder.country_flag==true) {
			country_type_tv.setText(RequestDataHolder.country[RequestDataHolder.country_id]);
		}
		else {	
			country_type_tv.setText("");
		}
		
		// Price

		final TextView price_tv = (TextView)findViewById(R.id.object_type2_6);
		price_tv.setText(RequestDataHolder.moneyString());
			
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
		
		country.setOnClickListener(new View.OnClickListener() {
			@Override                   
			public void onClick(View v) {
				startActivity(new Intent("ua.evsalor.android.frontend.CountryTypeActivity"));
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

				// Search starts only if checkInternetConnection passes; rqdstype is set to 0
				// before the results screen is launched.
				if(checkInternetConnection()) {
					RequestDataHolder.rqdstype = 0;
					startActivity(new Intent("com.fedorvlasov.lazylist.SearchPostActivity"));
				}
			}
		});
	}
	

	/**
	 * Returns false and shows a toast when there is no active network, or it is unavailable or not
	 * connected; otherwise true.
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
	 * Maps the two radio ids to operation_type_id 0 and 1; any other view id is ignored.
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
}
