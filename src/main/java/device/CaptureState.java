/*
 * Comparator for Camera.Size that sorts by width and then by height, smallest first, so a sorted
 * list ends with the widest size.
 */
package device;

import android.hardware.Camera;

import java.util.Comparator;

/**
 * Orders camera sizes from small to large: by width, then by height.
 */
@SuppressWarnings("deprecation")
public class CaptureState implements Comparator<Camera.Size> {

    @Override
    public int compare(Camera.Size left, Camera.Size right) {
        if (left.width != right.width) {
            return Integer.compare(left.width, right.width);
        }
        return Integer.compare(left.height, right.height);
    }
}
