// A stand-in for the outside Facebook SDK 4.x (sign-in and sharing service), written from its callers; it reaches no network.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

/**
 * App event logging; the stand-in only logs the activation locally.
 */
public class AppEventsLogger {

    public static void activateApp(Application application) {
        Log.d("AppEventsLogger", "activateApp " + application.getPackageName());
    }
}
