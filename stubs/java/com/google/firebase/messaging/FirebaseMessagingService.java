// A stand-in for the outside Firebase SDK (Firebase Cloud Messaging push service), written from its callers; it reaches no network.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Receives pushes. A push arrives as an intent started on the service, its data in the extras, as
 * the push service delivers it; a run or test hands one over with startService or by calling
 * handleIntent. Each intent is handled on the main thread and the service then stops itself.
 */
public class FirebaseMessagingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /**
     * Turns the intent's string extras into a message for onMessageReceived.
     */
    public void handleIntent(Intent intent) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder(getPackageName());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    builder.addData(key, (String) value);
                }
            }
        }
        onMessageReceived(builder.build());
    }

    /**
     * Runs on the main thread in this stub, while the real service calls it on a background worker
     * thread.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
