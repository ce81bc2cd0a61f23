/*
 * Turns incoming FCM intents into app notifications. handleIntent copies every extra of an
 * incoming intent into a RemoteMessage and passes it to onMessageReceived. It falls back to the
 * Firebase default handling when there are no extras or the copy throws. onMessageReceived posts a
 * notification through a lazily created NotificationHelper only when both "message" and "action"
 * are present. The preference helper writes to the app's default SharedPreferences, obtained once
 * at construction.
 */
package com.norvivel.baby.fcm;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import app.effect.NotificationHelper;

import com.norvivel.baby.application.BaseApplication;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FcmMessageService extends FirebaseMessagingService {

    public static String TAG = "FcmMessageService";

    private NotificationHelper notificationTrigger;

    protected SharedPreferences settings;

    public FcmMessageService() {
        // A service's own context is not yet attached while its constructor runs, so the
        // preferences come from the application context instead.
        settings = PreferenceManager.getDefaultSharedPreferences(BaseApplication.getAppContext());
    }

    /**
     * Creates the helper on first use and reuses it for every later message handled by this
     * service instance.
     */
    private void initNotificationTrigger() {
        if (notificationTrigger == null) {
            notificationTrigger = new NotificationHelper(this);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        try {
            if (intent.getExtras() != null) {
                // Bundle.getString yields null for extras that are not Strings, so such keys are
                // carried over with null values.
                RemoteMessage.Builder builder = new RemoteMessage.Builder(TAG);
                for (String key : intent.getExtras().keySet()) {
                    builder.addData(key, intent.getExtras().getString(key));
                }
                onMessageReceived(builder.build());
            } else {
                super.handleIntent(intent);
            }
        } catch (Exception e) {
            // Any failure while copying, including one thrown from onMessageReceived, hands the
            // same intent to the default Firebase handling.
            super.handleIntent(intent);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {
            String message = remoteMessage.getData().get("message");
            String action = remoteMessage.getData().get("action");

            // Messages missing either key are dropped silently; the bundle passes both values to
            // the notification so they are available when it is opened.
            if (message != null && action != null) {
                initNotificationTrigger();
                Bundle b = new Bundle();
                b.putString("action", action);
                b.putString("message", message);
                notificationTrigger.postNotificationWithExtras(message, b);
            }
        }
    }

    public void putBooleanToPreference(String key, boolean value) {
        settings.edit().putBoolean(key, value).apply();
    }
}
