/*
 * Adapts a caller-owned list of string maps to a ListView. For every position it builds a Row
 * object and asks that row for both its view type and its view. Subclasses change only which Row
 * class row() builds, so the counting, item and id logic is shared by all of them.
 */
package ua.evsalor.android.frontend.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Search results and favourites, one SearchAddRow each. The list is the caller's own:
 * it adds rows, then calls notifyDataSetChanged. Each call builds the row over the list's map.
 */
public class MediaItemAdapter extends BaseAdapter {
	protected final LayoutInflater inflater;
	protected final ArrayList<HashMap<String, String>> data;

	public MediaItemAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this.inflater = activity.getLayoutInflater();
		this.data = data;
	}

	/**
	 * The hook subclasses override. Everything else in the adapter goes through it.
	 */
	protected Row row(int position) {
		return new SearchAddRow(inflater, data.get(position));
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
		// The position doubles as the id, so ids are not stable when rows are inserted or removed.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// One type per RowType constant. Every value a Row returns from getViewType must stay
		// below this count, or the ListView will fail to recycle views.
		return RowType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		// A Row is built just to ask its type. getView builds another one for the same position.
		return row(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is passed on so the row can reuse a recycled view of its own type instead of
		// inflating a new one.
		return row(position).getView(convertView);
	}
}
