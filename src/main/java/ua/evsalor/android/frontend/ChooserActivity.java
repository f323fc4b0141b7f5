/*
 * Home menu screen that starts the search, add, register, favorites, my-adverts and more screens
 * from click handlers, and shows either the add and log-out controls or the register block. In
 * onCreate it decides this from the static id string. In onResume, which runs after onCreate, it
 * decides again from UILApplication.login, so the onResume result is what finally shows. Logging
 * out resets both values and ends the HTTP session.
 */
package ua.evsalor.android.frontend;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ua.evsalor.android.frontend.adapter.imageview.BaseActivity;
import ua.evsalor.android.frontend.tabcontent.FirstTab;
import ua.evsalor.android.frontend.tabcontent.SecondTab;

import utils.HttpClientFactory;

public class ChooserActivity extends BaseActivity{
		LinearLayout add;
		Button lOut;
		RelativeLayout reg;
		/**
		 * Static, so every instance shares it. Integer.parseInt in onCreate needs a decimal
		 * integer string, or it throws NumberFormatException. The add screen receives it as the
		 * "user_id" extra.
		 */
		static String id = "0";
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aadd_chooser);
				
		
		UILApplication.started = 1;
		
		reg = (RelativeLayout) findViewById(R.id.layChooserRegging);
		add = (LinearLayout) findViewById(R.id.layChooserAdd);
		lOut = (Button) findViewById(R.id.btn_chooser_logOut);
		
		// For example, id "0" hides add and log-out, while "15" shows them and hides the register
		// block.
		if (Integer.parseInt(id) > 0) {
			add.setVisibility(View.VISIBLE);
			lOut.setVisibility(View.VISIBLE);
			reg.setVisibility(View.GONE);
		} else {
			add.setVisibility(View.GONE);
			lOut.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each handler is public void with one View argument, which is the signature an XML onClick
	 * attribute needs.
	 */
	public void onClickChooserSearch(View v) {		
		Intent addAdv = new Intent(getApplicationContext(), FirstTab.class);
		startActivity(addAdv);
	}
	
	public void onClickChooserAdd(View v) {		
		Intent addAdv = new Intent(getApplicationContext(), SiteSelectActivity2.class);
		addAdv.putExtra("user_id", id);
		startActivity(addAdv);		
	}	
	
	public void onClickChooserRegister(View v) {		
		Intent addAdv = new Intent(getApplicationContext(), LoginActivity.class);
		startActivity(addAdv);		
	}
	
	public void onClickChooserFavorite(View v) {		
		Intent addAdv = new Intent(getApplicationContext(), SecondTab.class);
		
		// The favorites screen is opened with this flag set to true.
		addAdv.putExtra("startedAsFavorites", true);
		startActivity(addAdv);		
	}
	
	/**
	 * Clears both login markers, the static id and UILApplication.login, so a later onCreate or
	 * onResume keeps the logged-out layout. Then it drops the session held by HttpClientFactory.
	 */
	public void onClickChooserLogOut(View v) {
		Log.d("LOG OUT","LOG OUT");
		id = "0";
		UILApplication.login = 0;
		add.setVisibility(View.GONE);
		lOut.setVisibility(View.GONE);
		reg.setVisibility(View.VISIBLE);
		HttpClientFactory.killSession();
	}
	
	public void onClickChooserMyAdd(View v) {		
		Intent addAdv = new Intent(getApplicationContext(), MyAddPrepareActivity.class);
		startActivity(addAdv);
	}
	
	public void onClickChooserMore(View v) {		
		Intent addAdv = new Intent(getApplicationContext(), MoreActivity.class);
		startActivity(addAdv);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("login","-- "+UILApplication.login);
		// Only login == 1 counts as logged in here. Any other value hides add and log-out.
		if (UILApplication.login==1) {
			add.setVisibility(View.VISIBLE);
			lOut.setVisibility(View.VISIBLE);
			reg.setVisibility(View.GONE);
		} else {
			add.setVisibility(View.GONE);
			lOut.setVisibility(View.GONE);
		}
		
	}
}
