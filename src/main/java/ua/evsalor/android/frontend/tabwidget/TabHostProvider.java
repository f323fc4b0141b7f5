/*
 * Base for classes that build a TabView for a screen. Subclasses read the activity from the
 * protected field.
 */
package ua.evsalor.android.frontend.tabwidget;

import android.app.Activity;

/**
 * Builds the tab bar for a tab screen. The activity is kept before the subclass's field
 * initializers run, so they can use it.
 */
public abstract class TabHostProvider {
	protected Activity context;

	public TabHostProvider(Activity context) {
		this.context = context;
	}

	/**
	 * category picks which bar to build. Every screen shown here asks for "main".
	 */
	public abstract TabView getTabHost(String category);
}
