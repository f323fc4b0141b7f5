/*
 * Same list handling as MediaItemAdapter, but each position is shown through MyAddActivateRow.
 */
package ua.evsalor.android.frontend.adapter;

import java.util.ArrayList;
import java.util.HashMap;

import ua.evsalor.android.frontend.MyAddActivateActivity;

/**
 * The user's inactive adverts, one MyAddActivateRow each (with its check box).
 */
public class MyAddActivateAdapter extends MediaItemAdapter {

	public MyAddActivateAdapter(MyAddActivateActivity activity, ArrayList<HashMap<String, String>> data) {
		super(activity, data);
	}

	@Override
	protected Row row(int position) {
		// The only difference from the parent is the row class built here.
		return new MyAddActivateRow(inflater, data.get(position));
	}
}
