/*
 * Contract for a list row: it binds a possibly recycled view and reports its view type.
 */
package ua.evsalor.android.frontend.adapter;

import android.view.View;

public interface Row
{
	View getView (View convertView);
	int getViewType();

}
