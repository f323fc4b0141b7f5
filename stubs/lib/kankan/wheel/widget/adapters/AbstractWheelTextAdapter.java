/*
 * Stand-in for android-wheel's AbstractWheelTextAdapter (kankan.wheel.widget.adapters), which no
 * registry serves: the items of a WheelView as texts, given by a subclass.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public abstract class AbstractWheelTextAdapter {

	protected AbstractWheelTextAdapter(Context context) {
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The text of item index, for the WheelView to draw. */
	public CharSequence getText(int index) {
		return getItemText(index);
	}
}
