/*
 * Holds one tab's label, target intent and two icon resource ids. The fields are package-private
 * so TabView.render can read them while building the bar.
 */
package ua.evsalor.android.frontend.tabwidget;

import android.app.Activity;
import android.content.Intent;

/**
 * One tab of the bar: the screen it opens and its icons, plain and selected. The name labels it.
 */
public class Tab {
	String name;
	Intent intent;
	int icon;
	int iconSelected;

	/**
	 * Only the name is taken here. The intent and icons must be set before render, or the tab has
	 * no icon and no target.
	 */
	public Tab(Activity context, String name) {
		this.name = name;
	}

	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public void setIconSelected(int iconSelected) {
		this.iconSelected = iconSelected;
	}
}
