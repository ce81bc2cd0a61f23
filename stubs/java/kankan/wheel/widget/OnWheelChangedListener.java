// A small stand-in for the outside kankan wheel widget library (android-wheel), written from its callers.
package kankan.wheel.widget;

/**
 * Told each time the current item of a wheel changes.
 */
public interface OnWheelChangedListener {

	/**
	 * @param wheel    the wheel whose current item changed
	 * @param oldValue the previous current item
	 * @param newValue the new current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
