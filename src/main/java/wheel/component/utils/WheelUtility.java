/*
 * Reads the current orientation from the context's resource configuration and holds no state.
 */
package wheel.component.utils;

import android.content.Context;

public class WheelUtility {

	/**
	 * @return Configuration.ORIENTATION_PORTRAIT or Configuration.ORIENTATION_LANDSCAPE
	 */
	public static int getScreenOrientation(Context context) {
		return context.getResources().getConfiguration().orientation;
	}
}
