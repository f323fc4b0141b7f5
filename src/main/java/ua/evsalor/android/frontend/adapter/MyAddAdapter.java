/*
 * Same list handling as MediaItemAdapter, but each position is drawn with MyAddRow.
 */
package ua.evsalor.android.frontend.adapter;

import java.util.ArrayList;
import java.util.HashMap;

import ua.evsalor.android.frontend.MyAddActivity;

/**
 * The user's own adverts, one MyAddRow each.
 */
public class MyAddAdapter extends MediaItemAdapter {

	public MyAddAdapter(MyAddActivity activity, ArrayList<HashMap<String, String>> data) {
		super(activity, data);
	}

	@Override
	protected Row row(int position) {
		return new MyAddRow(inflater, data.get(position));
	}
}
