/*
 * Collects tabs and a content layout id, then builds the whole screen in one render call. Setters
 * must run before render, which reads the fields only at that moment.
 */
package ua.evsalor.android.frontend.tabwidget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen's layout above a bar of tabs, in the order they were added.
 */
public class TabView {
	private Activity context;
	private int backgroundID;
	private int currentView;
	/**
	 * Insertion order is the on-screen order and the index render(selected) compares against.
	 */
	private List<Tab> tabs = new ArrayList<Tab>();

	public TabView(Activity context) {
		this.context = context;
	}

	public void setBackgroundID(int backgroundID) {
		this.backgroundID = backgroundID;
	}

	public void addTab(Tab tab) {
		tabs.add(tab);
	}

	public void setCurrentView(int layout) {
		currentView = layout;
	}

	/**
	 * The tab at index selected shows its selected icon; tapping any other tab starts its intent.
	 */
	public View render(int selected) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		// Passing root supplies layout params from the XML, while attachToRoot false leaves the
		// adding to the next line.
		View content = context.getLayoutInflater().inflate(currentView, root, false);
		// Height 0 with weight 1 makes the content take all the space the bar leaves.
		root.addView(content, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		// With the id left at 0 the bar has no background.
		bar.setBackgroundResource(backgroundID);
		for (int i = 0; i < tabs.size(); i++) {
			final Tab tab = tabs.get(i);
			ImageView icon = new ImageView(context);
			icon.setContentDescription(tab.name);
			// An index outside 0..size-1 selects no tab, so every tab gets its plain icon and a
			// listener.
			if (i == selected) {
				icon.setImageResource(tab.iconSelected);
			} else {
				icon.setImageResource(tab.icon);
				icon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Starts the intent stored in the tab when render ran; a tab with no
						// intent set has nothing to start.
						context.startActivity(tab.intent);
					}
				});
			}
			// Width 0 and weight 1 give every tab an equal share of the bar.
			bar.addView(icon, new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(bar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return root;
	}
}
