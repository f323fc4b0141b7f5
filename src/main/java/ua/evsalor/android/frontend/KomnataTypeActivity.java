/*
 * Lists the room choices from RequestDataHolder.rooms inside a tab-bar layout, in portrait only.
 * Picking an item stores its index and sets rooms_flag. A pick or the back button both call
 * realtyTypeCheck, which opens the search screen for realty_type_id and closes this one.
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

public class KomnataTypeActivity extends ListActivity {
	
	@Override
	public void onCreate(Bundle savedIstanceState){
		super.onCreate(savedIstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Builds the tab host "main", puts the room-type layout in it and renders tab 0 as the
		// content view.
		TabView tabView = new TabbarView(this).getTabHost("main");
		tabView.setCurrentView(R.layout.realty_type);
		
		setContentView( tabView.render(0) );
		
		ImageView back_button = (ImageView) findViewById(R.id.imageView3);
		
		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_view_white_black, R.id.list_content, RequestDataHolder.rooms));
        ListView lv = getListView();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Position is the index into RequestDataHolder.rooms.
				RequestDataHolder.rooms_id= position; 
				RequestDataHolder.rooms_flag=true; 				
				realtyTypeCheck();
			}        	
        } );
        
        back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				realtyTypeCheck();
			}
		});
	}
	
	/**
	 * Maps realty types 0 to 3 to their search screens; any other value starts nothing but still
	 * finishes this activity.
	 */
	public void realtyTypeCheck(){
		switch (RequestDataHolder.realty_type_id){
		case 0:
			startActivity(new Intent("ua.evsalor.android.frontend.tabcontent.FirstTab"));
			break;
		case 1:
			startActivity(new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabZagorod"));
			break;
		case 2:
			startActivity(new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabZarubezh"));
			break;
		case 3:
			startActivity(new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabKomm"));
			break;			
		}
		finish();
	}
}
