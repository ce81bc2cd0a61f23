// A stand-in for the outside Facebook SDK 4.x (sign-in and sharing service), written from its callers; it reaches no network.
package com.facebook;

import android.content.Context;

/**
 * Holds the application context the shares are written under.
 */
public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * Gives null before sdkInitialize in this stub, where the SDK throws instead.
     */
    public static synchronized Context getApplicationContext() {
        return applicationContext;
    }
}
