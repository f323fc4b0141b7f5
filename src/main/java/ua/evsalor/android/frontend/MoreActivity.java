/*
 * Shows the "more" layout as the content of tab index 3 of the "main" tab bar. It then wires one
 * row to open the about screen. The tab view must get its layout before render builds the screen,
 * and the row can only be found after setContentView.
 */
package ua.evsalor.android.frontend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import ua.evsalor.android.frontend.adapter.imageview.BaseActivity;
import ua.evsalor.android.frontend.tabcontent.TabbarView;
import ua.evsalor.android.frontend.tabwidget.TabHostProvider;
import ua.evsalor.android.frontend.tabwidget.TabView;

/**
 * The home screen's "more" screen, inside the tab bar; its row more_table_1_2 opens AboutActivity.
 */
public class MoreActivity extends BaseActivity {

	private TabHostProvider tabProvider;
	private TabView tabView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tabProvider = new TabbarView(this);
		tabView = tabProvider.getTabHost("main");
		// render inflates whatever layout was set last, so this has to come first.
		tabView.setCurrentView(R.layout.more);
		// Index 3 is drawn with its selected icon and given no click listener, so tapping it again
		// does nothing.
		setContentView(tabView.render(3));

		findViewById(R.id.more_table_1_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), AboutActivity.class));
			}
		});
	}
}
