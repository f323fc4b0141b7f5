/*
 * Lets the user choose which of their notices to view: the source-5 list, the source-3 list, or
 * the inactive ones. The first two handlers set the source on the shared advert and open
 * MyAddActivity with a matching not_source extra. toAct opens MyAddActivateActivity instead. Each
 * handler sends an analytics event with its own label and then finishes. The back button returns
 * to ChooserActivity.
 */
package ua.evsalor.android.frontend;

import adds.Advert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.analytics.tracking.android.MapBuilder;

public class MyAddPrepareActivity extends ErrorActivity {

	/**
	 * Refers to whatever UILApplication.advert held when this activity was created.
	 */
	Advert advert = UILApplication.advert;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.aadd_siteselect);
		ImageView back_button = (ImageView) findViewById(R.id.imageView3);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
						(ChooserActivity.class));
				startActivity(i);
				finish();

			}
		});
		
	}
	

	
	public void zagorodAdd(View v){
		// The source is stored as a string on the advert and also passed as an int extra, which is
		// what MyAddActivity reads.
		advert.setNot_source("5");

		Intent adv = new Intent(getApplicationContext(),
				MyAddActivity.class);
		adv.putExtra("not_source", 5 );

		startActivity(adv);

		// The event carries a category, action and label, with no value.
		easyTracker.send(MapBuilder
			    .createEvent("Личный кабинет",     // Event category (required)
			                 "Просмотр объявлений",  // Event action (required)
			                 "загородные",   // Event label
			                 null)            // Event value
			    .build()
			);
		finish();
		
		
	}
	
	public void mkAdd(View v){
		advert.setNot_source("3");

		Intent adv = new Intent(getApplicationContext(),
				MyAddActivity.class);
		adv.putExtra("not_source", 3 );
		

		startActivity(adv);
		easyTracker.send(MapBuilder
			    .createEvent("Личный кабинет",     // Event category (required)
			                 "Просмотр объявлений",  // Event action (required)
			                 "городские",   // Event label
			                 null)            // Event value
			    .build()
			);
		finish();
		
		
	}
	
	

/**
 * The advert is left unchanged here. MyAddActivateActivity loads sources 3 and 5 itself in its
 * onCreate.
 */
public void toAct(View v){

	Intent adv = new Intent(getApplicationContext(),
			MyAddActivateActivity.class);
	adv.putExtra("not_source", 5 );
	

	startActivity(adv);
	easyTracker.send(MapBuilder
		    .createEvent("Личный кабинет",     // Event category (required)
		                 "Просмотр объявлений",  // Event action (required)
		                 "неактивные",   // Event label
		                 null)            // Event value
		    .build()
		);
	finish();
	
	
}
	
	
	
	
}
