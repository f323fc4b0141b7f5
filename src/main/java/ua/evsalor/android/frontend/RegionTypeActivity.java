/*
 * Lists the regions from RequestDataHolder.region, stores the tapped position as region_id and
 * sets region_flag. Choosing a region other than the stored one resets the district and settlement
 * ids and their flags, since those were chosen within the old region. The screen then returns to
 * the current category's tab screen, which the back image also does.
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

public class RegionTypeActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedIstanceState) {
		super.onCreate(savedIstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TabView tabView = new TabbarView(this).getTabHost("main");
		tabView.setCurrentView(R.layout.realty_type);
		setContentView(tabView.render(0));
		
		ImageView back = (ImageView)findViewById(R.id.imageView3);
		
		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_view_white_black, R.id.list_content, RequestDataHolder.region) );
	
		ListView lv = getListView();
		 
		lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
		        		@Override
		        		public void onItemClick(AdapterView<?> parent, View v, int position, long id ) {
		        			if (RequestDataHolder.region_id != position) {
		        				// The chained assignments set both ids to 0 and both flags to
		        				// false. For example, with region_id 1, tapping row 4 clears them,
		        				// while tapping row 1 keeps them.
		        				RequestDataHolder.rajon_id = RequestDataHolder.settle_id_to_send = 0;
		        				RequestDataHolder.rajon_flag = RequestDataHolder.settle_flag = false;
		        			}
		        			RequestDataHolder.region_id = position;
		        			RequestDataHolder.region_flag = true;
		        			realtyTypeCheck();
		        			} });
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				realtyTypeCheck();
			}
		});
	}
	
	/**
	 * Starts the tab screen for realty_type_id 0 to 3, then always finishes. An unknown id only
	 * closes this screen.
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
