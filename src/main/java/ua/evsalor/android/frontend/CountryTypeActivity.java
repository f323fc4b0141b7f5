/*
 * Portrait list of countries from RequestDataHolder.country, shown inside the tab bar layout.
 * Tapping a row stores its index as country_id. Both a tap and the back image then call
 * realtyTypeCheck. That method sets country_flag, starts the search screen whose intent action
 * matches realty_type_id, and closes this screen.
 */
package ua.evsalor.android.frontend;

import adds.RequestDataHolder;

import android.app.ListActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import ua.evsalor.android.frontend.tabcontent.TabbarView;
import ua.evsalor.android.frontend.tabwidget.TabView;

public class CountryTypeActivity extends ListActivity {
	@Override
	public void onCreate(Bundle savedIstanceState) {
		super.onCreate(savedIstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		TabView tabView = new TabbarView(this).getTabHost("main");
		tabView.setCurrentView(R.layout.realty_type);
		setContentView(tabView.render(0));
		
		ImageView back_button = (ImageView) findViewById(R.id.imageView3);	
		
		// Each row shows one entry of RequestDataHolder.country in the list_content view, so a
		// row's position is the same as its array index.
		setListAdapter(new ArrayAdapter<String>(this,R.layout.list_view_white_black, R.id.list_content, RequestDataHolder.country));
		ListView lv = getListView();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Stores the row index itself, not the country text. Tapping the third row stores
				// 2.
				RequestDataHolder.country_id = position;
				realtyTypeCheck();
		    }		
		  });
		back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back leaves country_id unchanged but still sets country_flag through
				// realtyTypeCheck.
				realtyTypeCheck();
			}			
		});
	}

	public void realtyTypeCheck(){
		RequestDataHolder.country_flag=true;
		// For example, realty_type_id 2 starts the FirstTabZarubezh action. Values outside 0 to 3
		// start nothing.
		switch (RequestDataHolder.realty_type_id) {
			case 0:
				startActivity(new Intent("ua.evsalor.android.frontend.tabcontent.FirstTab"));
				finish();
				break;
			case 1:
				startActivity(new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabZagorod"));
				finish();
				break;
			case 2:
				startActivity(new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabZarubezh"));
				finish();
				break;
			case 3:
				startActivity(new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabKomm"));
				finish();
				break;
		}
		// This call also runs when no case matched, so the screen closes either way.
		finish();
	}
}
