/*
 * Reads every saved subscription line into two parallel lists, titles and queries, and shows the
 * titles in a grid. It fills them before the adapter is attached. Tapping a title stores its query
 * and query type in RequestDataHolder's static fields and opens the search results screen. That
 * screen then reads those fields, so they must be set before startActivity.
 */
package ua.evsalor.android.frontend.tabcontent;

import adds.RequestDataHolder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import ua.evsalor.android.frontend.R;
import ua.evsalor.android.frontend.SearchPostActivity;
import ua.evsalor.android.frontend.adapter.imageview.BaseActivity;
import ua.evsalor.android.frontend.tabwidget.TabHostProvider;
import ua.evsalor.android.frontend.tabwidget.TabView;

/**
 * Subscriptions screen built from xml.bin, where SearchPostActivity.writeFile appends one
 * "title;query" line per subscription. Index i of queries is the query of list row i.
 */
public class ThirdTab extends BaseActivity {
	private TabHostProvider tabProvider;
	private TabView tabView;
	private List<String> titles = new ArrayList<String>();
	private List<String> queries = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tabProvider = new TabbarView(this);
		tabView = tabProvider.getTabHost("main");
		tabView.setCurrentView(R.layout.thirdtab);
		// Tab index 2 is the selected one, so its own tab icon does nothing when tapped.
		setContentView(tabView.render(2));

		// The lists are filled here, before the adapter wraps titles. The adapter uses the list as
		// it is, so rows added later would only show after a data change notice.
		readData();
		GridView grid = (GridView) findViewById(R.id.GridView01);
		// Grid position i shows titles.get(i). The click handler relies on the same index in
		// queries.
		grid.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
				// The saved query is run again as it stands (RequestStringCreater, rqdstype 1).
				RequestDataHolder.podpiskaString = queries.get(position);
				// Set together with the query string. The results screen chooses how to build its
				// request from this type.
				RequestDataHolder.rqdstype = 1;
				Intent i = new Intent(getApplicationContext(), SearchPostActivity.class);
				startActivity(i);
			}
		});
	}

	/**
	 * Splits each line at its first ';'. A missing file leaves the list empty.
	 */
	private void readData() {
		try {
			FileInputStream in = openFileInput("xml.bin");
			BufferedReader inRd = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			String text;
			while ((text = inRd.readLine()) != null) {
				// Only the first ';' splits the line: "Flat;a=1;b=2" gives title "Flat" and query
				// "a=1;b=2".
				int delim = text.indexOf(';');
				titles.add(text.substring(0, delim));
				queries.add(text.substring(delim + 1));
			}
			in.close();
		} catch (FileNotFoundException e) {
			// no subscriptions yet
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
