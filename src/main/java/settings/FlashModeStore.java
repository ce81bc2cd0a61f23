/*
 * Reads and writes one string in the default shared preferences under CAMERA_FLASH_MODE.
 */
package settings;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Remembers the camera flash mode between sessions.
 */
public abstract class FlashModeStore {

    private static final String KEY = "CAMERA_FLASH_MODE";

    /**
     * "auto", "on" or "off"; "auto" until a mode is saved.
     */
    public static String getFlashMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, "auto");
    }

    public static void saveFlashMode(Context context, String flashMode) {
        // apply() updates memory at once and writes to disk in the background. The value is stored
        // as given, without any check.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, flashMode).apply();
    }
}
