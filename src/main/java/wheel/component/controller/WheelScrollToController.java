/*
 * Callback a wheel calls each time it is shown, given the wheel's root view.
 */
package wheel.component.controller;

import android.view.View;

/**
 * Runs each time a wheel is shown, after it went back to index 0, so the wheel can be scrolled to
 * a starting position.
 */
public interface WheelScrollToController {

	void onShowWheel(View rootView);
}
