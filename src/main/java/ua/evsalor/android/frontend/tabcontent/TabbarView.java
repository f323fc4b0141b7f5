/*
 * Builds the shared bottom tab bar with four tabs in a fixed order. Each tab has an intent to
 * FirstTab, SecondTab, ThirdTab or FourTab and a pair of normal and selected icons.
 */
package ua.evsalor.android.frontend.tabcontent;

import android.app.Activity;
import android.content.Intent;

import ua.evsalor.android.frontend.R;
import ua.evsalor.android.frontend.tabwidget.Tab;
import ua.evsalor.android.frontend.tabwidget.TabHostProvider;
import ua.evsalor.android.frontend.tabwidget.TabView;

public class TabbarView extends TabHostProvider {
	private TabView tabView;
	private Tab firstTab;
	private Tab secondTab;
	private Tab thirdTab;
	private Tab fourTab;

    /**
     * Field initialisers run after super(context) returns, so these intents use the context field
     * as the parent constructor left it.
     */
    Intent firstTabIntent = new Intent(context,
			FirstTab.class);
    Intent secondTabIntent = new Intent(context,
    		SecondTab.class);
    Intent thirdTabIntent = new Intent(context,
    		ThirdTab.class);
    Intent fourTabIntent = new Intent(context,
    		FourTab.class);

public TabbarView(Activity context) {
	super(context);
}

@Override
public TabView getTabHost(String category) {
	// Each call makes a fresh TabView and new Tab objects.
	tabView = new TabView(context);
	   tabView.setBackgroundID(R.drawable.tab_bg);
	   /** TabView add first tab ! */
	   firstTab = new Tab(context, "One");
	   firstTab.setIntent(firstTabIntent);
	   firstTab.setIcon(R.drawable.poisk_no_active);
	   firstTab.setIconSelected(R.drawable.poisk_active);

	   /** TabView add secondTab tab ! */
	   secondTab = new Tab(context, "Two");
	   secondTab.setIntent(secondTabIntent);
	   secondTab.setIcon(R.drawable.star_no_active);
	   secondTab.setIconSelected(R.drawable.star_active);

	   /** TabView add thirdTab tab ! */
	   thirdTab = new Tab(context, "Three");
	   thirdTab.setIntent(thirdTabIntent);
	   thirdTab.setIcon(R.drawable.podpiska_no_active);
	   thirdTab.setIconSelected(R.drawable.podpiska_active);

	   /** TabView add four tab ! */
	   fourTab = new Tab(context, "Four");
	   fourTab.setIntent(fourTabIntent);
	   fourTab.setIcon(R.drawable.more_no_active);
	   fourTab.setIconSelected(R.drawable.more_active);

	   // Tabs appear in the order they are added.
	   tabView.addTab(firstTab);
	   tabView.addTab(secondTab);
	   tabView.addTab(thirdTab);
	   tabView.addTab(fourTab);
	   // Default content layout; a screen such as SecondTab replaces it with its own before
	   // rendering.
	   tabView.setCurrentView(R.layout.firsttab);

	   return tabView;
	}
}
