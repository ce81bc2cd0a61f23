package wheel.component.datedialog;

import wheel.component.view.WheelFullDatePicker;

/**
 * Runs each time the date wheel is shown, e.g. to scroll it to a date.
 */
public interface OnShowWheelDialogListener {

	/**
	 * @param wheelId id of the view that opened the wheel
	 */
	void onShowWheel(int wheelId, WheelFullDatePicker dateWheel);
}
