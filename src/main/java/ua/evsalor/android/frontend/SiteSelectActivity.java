/*
 * Lets the user choose which site a new advert goes to. Each handler sets a source code on the
 * shared UILApplication advert and opens AddAdvActivity, leaving this screen in the back stack,
 * while back goes to ChooserActivity instead.
 */
package ua.evsalor.android.frontend;

import adds.Advert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class SiteSelectActivity extends ErrorActivity {

	/**
	 * Read once when the instance is created, so it is whatever UILApplication.advert held then.
	 */
	Advert advert = UILApplication.advert;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aadd_siteselect);
		final ImageView back_button = (ImageView) findViewById(R.id.imageView3);
		back_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(),ChooserActivity.class);
				startActivity(i);
				finish();
			}
		});
	}

	public void zagorodAdd(View v)
	{
		advert.setNot_source("5");
		Intent adv = new Intent(getApplicationContext(), AddAdvActivity.class);
		startActivity(adv);
	}
	public void mkAdd(View v)
	{
		advert.setNot_source("3");
		Intent adv = new Intent(getApplicationContext(), AddAdvActivity.class);
		startActivity(adv);
	}

}
