package wheel.component.controller;

import android.view.View;

/**
 * Asked when a view that opens a wheel is clicked, before the wheel is shown.
 */
public interface OnShowWheelListener {

	/**
	 * @return false keeps the wheel from showing
	 */
	boolean showWheel(View clickView);
}
