/*
 * Stand-in for android-wheel's OnWheelChangedListener (kankan.wheel.widget), which no registry
 * serves: told of every change of a WheelView's current item.
 */
package kankan.wheel.widget;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
