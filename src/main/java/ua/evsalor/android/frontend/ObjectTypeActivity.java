/*
 * Lists the object subtypes for the realty category chosen earlier, which is
 * RequestDataHolder.realty_type_id with values 0 to 3. Each category has its own array, and the
 * tapped position goes into that category's id field. Tapping also sets object_flag, then opens
 * that category's tab screen and closes this one. The back image runs the same navigation without
 * changing the selection. Any other realty_type_id leaves the list without an adapter, and both
 * paths then only finish.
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

public class ObjectTypeActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedIstanceState) {
		super.onCreate(savedIstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The rendered tab view becomes the whole content view, so the findViewById and
		// getListView calls below search inside it. ListActivity needs a ListView with the id
		// android:id/list somewhere in that view.
		TabView tabView = new TabbarView(this).getTabHost("main");
		tabView.setCurrentView(R.layout.realty_type);
		setContentView(tabView.render(0));
		
		ImageView back = (ImageView)findViewById(R.id.imageView3);
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				realtyTypeCheck();
			}
		});
		
		ListView lv = getListView();
		// Each case binds the list to one category's array and writes the tapped position to the
		// id field of that same category. This keeps the index and the array in step.
		switch(RequestDataHolder.realty_type_id){
		case 0: setListAdapter(new ArrayAdapter<String>(this, R.layout.list_view_white_black, R.id.list_content, RequestDataHolder.object_zhilaja ));
				lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
	        		@Override
	        		public void onItemClick(AdapterView<?> parent, View v, int position, long id ) {
	        			// The position is a zero-based index into object_zhilaja, so tapping the
	        			// third row stores 2.
	        			RequestDataHolder.object_zhilaja_id = position;
	        			RequestDataHolder.object_flag = true;
	        			realtyTypeCheck();
	        			}
				});
				break;
		case 1: setListAdapter(new ArrayAdapter<String>(this, R.layout.list_view_white_black, R.id.list_content, RequestDataHolder.object_zagorod ));
					lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
		        		@Override
		        		public void onItemClick(AdapterView<?> parent, View v, int position, long id ) {
		        			RequestDataHolder.object_zagorod_id = position;
		        			RequestDataHolder.object_flag = true;
		        			realtyTypeCheck();
		        			}
				});
				break;
		case 2: setListAdapter(new ArrayAdapter<String>(this, R.layout.list_view_white_black, R.id.list_content, RequestDataHolder.object_zarubezh ));
						lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			        		@Override
			        		public void onItemClick(AdapterView<?> parent, View v, int position, long id ) {
			        			RequestDataHolder.object_zarubezh_id = position;
			        			RequestDataHolder.object_flag = true;
			        			realtyTypeCheck();
			        			}
					});
                break;
		case 3: setListAdapter(new ArrayAdapter<String>(this, R.layout.list_view_white_black, R.id.list_content, RequestDataHolder.object_komm ));
						lv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			        		@Override
			        		public void onItemClick(AdapterView<?> parent, View v, int position, long id ) {
			        			RequestDataHolder.object_komm_id = position;
			        			RequestDataHolder.object_flag = true;
			        			realtyTypeCheck();
			        			}
					});
             break;
             
		}
		
	}
	
	/**
	 * Maps realty_type_id to the action string of that category's tab screen. Each case starts
	 * that screen and finishes, and the finish after the switch also runs. For an id outside 0 to
	 * 3, no screen starts and this one only closes.
	 */
	public void realtyTypeCheck(){
		switch (RequestDataHolder.realty_type_id){
		case 0:
			// The intent is built from an action string, so the target activity is found through
			// an intent filter for that action, not by class.
			Intent i = new Intent("ua.evsalor.android.frontend.tabcontent.FirstTab");
			startActivity(i);
			finish();
			break;
		case 1:
			i = new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabZagorod");
			startActivity(i);
			finish();
			break;
		case 2:
			i = new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabZarubezh");
			startActivity(i);
			finish();
			break;
		case 3:
			i = new Intent("ua.evsalor.android.frontend.tabcontent.FirstTabKomm");
			startActivity(i);
			finish();
			break;
		}
		finish();
	}


}
