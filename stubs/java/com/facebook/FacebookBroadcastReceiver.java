// A stand-in for the outside Facebook SDK 4.x (sign-in and sharing service), written from its callers; it reaches no network.
package com.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the result broadcast of a share made through the Facebook app and tells subclasses
 * whether the call succeeded.
 */
public class FacebookBroadcastReceiver extends BroadcastReceiver {

    static final String EXTRA_CALL_ID = "com.facebook.platform.protocol.CALL_ID";
    static final String EXTRA_ACTION = "com.facebook.platform.protocol.PROTOCOL_ACTION";
    static final String EXTRA_ERROR_TYPE = "com.facebook.platform.status.ERROR_TYPE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String appCallId = intent.getStringExtra(EXTRA_CALL_ID);
        String action = intent.getStringExtra(EXTRA_ACTION);
        if (appCallId != null && action != null) {
            Bundle extras = intent.getExtras();
            if (intent.hasExtra(EXTRA_ERROR_TYPE)) {
                onFailedAppCall(appCallId, action, extras);
            } else {
                onSuccessfulAppCall(appCallId, action, extras);
            }
        }
    }

    protected void onSuccessfulAppCall(String appCallId, String action, Bundle extras) {
    }

    protected void onFailedAppCall(String appCallId, String action, Bundle extras) {
    }
}
