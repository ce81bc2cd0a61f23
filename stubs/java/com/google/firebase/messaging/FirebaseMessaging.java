// A stand-in for the outside Firebase SDK (Firebase Cloud Messaging push service), written from its callers; it reaches no network.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

/**
 * Push registration. The registration token is made on the device the first time it is asked for
 * and kept in the app's preferences, so it stays the same until the app data is cleared.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public Task<String> getToken() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token;
        synchronized (FirebaseMessaging.class) {
            token = prefs.getString("token", null);
            if (token == null) {
                // A random 32-hex-digit id; real FCM tokens are issued by the backend and have a
                // different form.
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("token", token).apply();
            }
        }
        return new Task<>(token, null);
    }
}
