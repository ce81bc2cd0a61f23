/*
 * Snaps the angle from the orientation sensor to the nearest quarter turn and keeps it. A caller
 * can freeze that value with rememberOrientation and read it back later.
 */
package device;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Follows the device rotation in steps of 90 degrees. rememberOrientation keeps the current one,
 * so a picture is rotated by the orientation at the moment of the tap.
 */
public class OrientationListener extends OrientationEventListener {

    private int currentOrientation = 0;
    private int rememberedOrientation = 0;

    public OrientationListener(Context context) {
        super(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation != ORIENTATION_UNKNOWN) {
            // Adding 45 rounds to the nearest multiple of 90: 44 gives 0 and 46 gives 90. 350
            // gives 360, which % 360 folds back to 0.
            currentOrientation = ((orientation + 45) / 90 * 90) % 360;
        }
    }

    public void rememberOrientation() {
        rememberedOrientation = currentOrientation;
    }

    /**
     * 0, 90, 180 or 270.
     */
    public int getRememberedOrientation() {
        return rememberedOrientation;
    }
}
