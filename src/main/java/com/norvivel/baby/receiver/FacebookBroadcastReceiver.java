/*
 * Receives the Facebook SDK's app-call results and only logs, under the tag HelloFacebook, whether
 * each call succeeded or failed, naming the call id; the action and extras go unused.
 */
package com.norvivel.baby.receiver;

import android.os.Bundle;
import android.util.Log;

public class FacebookBroadcastReceiver extends com.facebook.FacebookBroadcastReceiver {

    @Override
    protected void onSuccessfulAppCall(String appCallId, String action, Bundle extras) {
        Log.d("HelloFacebook",
                String.format("Photo uploaded by call " + appCallId + " succeeded."));
    }

    @Override
    protected void onFailedAppCall(String appCallId, String action, Bundle extras) {
        Log.d("HelloFacebook",
                String.format("Photo uploaded by call " + appCallId + " failed."));
    }

}
