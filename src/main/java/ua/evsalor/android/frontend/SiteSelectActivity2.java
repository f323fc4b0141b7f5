/*
 * Offers the same site choice as SiteSelectActivity, but starts from a reset shared advert and
 * hides the ButtonNotActive button. It finishes after opening AddAdvActivity, so back from that
 * screen does not return here.
 */
package ua.evsalor.android.frontend;

import adds.Advert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

public class SiteSelectActivity2 extends ErrorActivity {

	Advert advert;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aadd_siteselect);
		UILApplication.resetAdvert();
		// Read after resetAdvert, so the source code is set on the advert that the reset left in
		// UILApplication.
		advert = UILApplication.advert;
		final Button btn = (Button) findViewById(R.id.ButtonNotActive);
		btn.setVisibility(View.GONE);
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
		finish();
	}
	public void mkAdd(View v)
	{
		advert.setNot_source("3");
		Intent adv = new Intent(getApplicationContext(), AddAdvActivity.class);
		startActivity(adv);
		finish();
	}

}
