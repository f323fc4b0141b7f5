/*
 * Lets the user pick a realty category from RequestDataHolder.realty_type. The tapped position
 * becomes realty_type_id, and the values 0 to 3 select four tab screens. A tap first calls
 * resetData, then stores the new id and calls realtyTypeCheck. realtyTypeCheck opens that
 * category's screen, resets all held data except the category and finishes. The back image runs
 * realtyTypeCheck with whatever category is already stored.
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

public class RealtyTypeActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedIstanceState) {
		super.onCreate(savedIstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		TabView tabView = new TabbarView(this).getTabHost("main");
		tabView.setCurrentView(R.layout.realty_type);
		setContentView(tabView.render(0));
		
		ImageView back = (ImageView)findViewById(R.id.imageView3);
		
		setListAdapter(new ArrayAdapter<String>(this, R.layout.list_view_white_black, R.id.list_content, RequestDataHolder.realty_type) );
		
		ListView lv = getListView();
		
		lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
		        		@Override
		        		public void onItemClick(AdapterView<?> parent, View v, int position, long id ) {
		        			// Earlier choices are cleared before the new category is written, so
		        			// the write comes last and is not undone by this reset.
		        			RequestDataHolder.resetData();
		        			RequestDataHolder.realty_type_id = position;
		        			realtyTypeCheck();
		        			} 
		} );
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				realtyTypeCheck();				
			}
		});
	}
	
	public void realtyTypeCheck(){
		switch (RequestDataHolder.realty_type_id){
		case 0:
			Intent i = new Intent("ua.evsalor.android.frontend.tabcontent.FirstTab");
			startActivity(i);
			// resetAllData is bracketed by a save and a restore of realty_type_id, so the category
			// survives while every other field is reset. The started screen is created after this
			// method returns, so it sees the data as reset here.
			int realty_id = RequestDataHolder.realty_type_id;
			RequestDataHolder.resetAllData();
			RequestDataHolder.realty_type_id = realty_id;
			finish();
				break;
		case 1:
			i = new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabZagorod");
			startActivity(i);
			realty_id = RequestDataHolder.realty_type_id;
			RequestDataHolder.resetAllData();
			RequestDataHolder.realty_type_id = realty_id;
			finish();
				break;
		case 2:
			i = new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabZarubezh");
			startActivity(i);
			realty_id = RequestDataHolder.realty_type_id;
			RequestDataHolder.resetAllData();
			RequestDataHolder.realty_type_id = realty_id;
			finish();
				break;
		case 3:
			i = new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabKomm");
			startActivity(i);
			realty_id = RequestDataHolder.realty_type_id;
			RequestDataHolder.resetAllData();
			RequestDataHolder.realty_type_id = realty_id;
			finish();
				break;
		}
		// This also runs after the finish inside each case, and it is the only step taken when
		// realty_type_id is outside 0 to 3.
		finish();
	}

}
