package ua.evsalor.android.frontend.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import ua.evsalor.android.frontend.MyAddActivity;

/**
 * The user's own adverts, one MyAddRow each. The list is the caller's own:
 * it adds rows, then calls notifyDataSetChanged. Each call builds the row over the list's map.
 */
public class MyAddAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final ArrayList<HashMap<String, String>> data;

	public MyAddAdapter(MyAddActivity activity, ArrayList<HashMap<String, String>> data) {
		this.inflater = activity.getLayoutInflater();
		this.data = data;
	}

	private Row row(int position) {
		return new MyAddRow(inflater, data.get(position));
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return RowType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return row(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return row(position).getView(convertView);
	}
}
