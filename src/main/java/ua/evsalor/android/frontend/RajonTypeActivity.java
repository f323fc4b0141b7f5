/*
 * Lists the districts returned by RequestDataHolder.rajon_string(), stores the tapped position as
 * rajon_id and sets rajon_flag. Picking a district different from the stored one clears the
 * settlement choice, so an earlier settlement does not carry over. The screen then returns to the
 * tab screen of the current realty category, which is also what the back image does.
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

public class RajonTypeActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TabView tabView = new TabbarView(this).getTabHost("main");
		tabView.setCurrentView(R.layout.realty_type);
		setContentView(tabView.render(0));
		
		ImageView back = (ImageView)findViewById(R.id.imageView3);
		
		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_view_white_black, R.id.list_content, RequestDataHolder.rajon_string() ));
	
		ListView lv = getListView();
		 
		lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
		        		@Override
		        		public void onItemClick(AdapterView<?> parent, View v, int position, long id ) {
		        			// For example, with rajon_id 3, tapping row 3 keeps the settlement,
		        			// while tapping row 5 resets settle_id_to_send to 0 and settle_flag to
		        			// false.
		        			if (RequestDataHolder.rajon_id != position) {
		        				RequestDataHolder.settle_id_to_send = 0;
		        				RequestDataHolder.settle_flag = false;
		        			}
		        			RequestDataHolder.rajon_id = position;
		        			RequestDataHolder.rajon_flag = true;
		        			realtyTypeCheck();
		        			} });
		
		back.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				realtyTypeCheck();
			}
			});
		
		
	}
	
	/**
	 * Starts the tab screen for realty_type_id 0 to 3 and then finishes in every case. An unknown
	 * id only closes this screen.
	 */
	public void realtyTypeCheck(){
		switch (RequestDataHolder.realty_type_id){
		case 0:
			Intent i = new Intent("ua.evsalor.android.frontend.tabcontent.FirstTab");
			startActivity(i);
			break;
		case 1:
			i = new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabZagorod");
			startActivity(i);
			break;
		case 2:
			i = new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabZarubezh");
			startActivity(i);
			break;
		case 3:
			i = new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabKomm");
			startActivity(i);
			break;
		}
		finish();
	}

}
