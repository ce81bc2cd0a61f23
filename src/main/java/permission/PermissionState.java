/*
 * Static checks over several permissions at once. They answer whether all are held, whether a
 * request result granted all, and whether any still warrants an explanation.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks.
 */
public abstract class PermissionState {

    public static boolean hasPermissions(Context context, String... permissions) {
        // With no permissions passed, the loop is skipped and the answer is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when there is at least one result and every one is granted.
     */
    public static boolean allGranted(int... grantResults) {
        // An interrupted request delivers an empty array, which counts as refused here.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the system would still show the request for any of the permissions, i.e. the
     * user refused without "don't ask again".
     */
    public static boolean shouldShowRationale(Activity activity, String... permissions) {
        // The platform also answers false before a permission was ever requested, so false alone
        // does not mean the user chose not to be asked again.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
