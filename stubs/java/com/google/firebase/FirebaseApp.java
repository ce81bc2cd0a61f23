// A stand-in for the outside Firebase SDK (Firebase Cloud Messaging push service), written from its callers; it reaches no network.
package com.google.firebase;

import android.content.Context;

/**
 * The default Firebase app: the application context the other parts work in.
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Throws until initializeApp runs; with the real SDK, FirebaseInitProvider normally
     * initializes the default app at process start.
     */
    public static synchronized FirebaseApp getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
