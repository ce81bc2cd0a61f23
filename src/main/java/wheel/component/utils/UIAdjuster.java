/*
 * Static helpers for screen units and the soft keyboard; both read from the passed context and
 * keep no state.
 */
package wheel.component.utils;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UIAdjuster {

	/**
	 * dp 轉 pixel, with the density of the given context's display.
	 */
	public static float computeDIPtoPixel(Context context, float dip) {
		// With a display density of 2.0, 20 dp gives 40.0 px; callers cast the float to int, which
		// drops any fraction.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
	}

	/**
	 * 隱藏鍵盤. Only an Activity knows its focused view, so any other context is left alone.
	 */
	public static void closeKeyBoard(Context context) {
		if (context instanceof Activity) {
			View focusView = ((Activity) context).getCurrentFocus();
			if (focusView != null) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
			}
		}
	}
}
