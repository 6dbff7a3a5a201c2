// Stand-in for the android-wheel library's OnWheelChangedListener (not served by any registry here).
package kankan.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
