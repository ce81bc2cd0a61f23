/*
 * Keeps an initialization hook that the application calls early; install does nothing.
 */
package support;

import android.content.Context;

/**
 * Called from attachBaseContext before any other code runs. The runtime loads every dex file of
 * the app by itself, so there is nothing left to install.
 */
public final class AppInitializer {

    /**
     * No instances; only the static hook is used.
     */
    private AppInitializer() {
    }

    public static void install(Context context) {
    }
}
