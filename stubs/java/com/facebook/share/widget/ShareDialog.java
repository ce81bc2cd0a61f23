// A stand-in for the outside Facebook SDK 4.x (sign-in and sharing service), written from its callers; it reaches no network.
package com.facebook.share.widget;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

/**
 * The share dialog. No Facebook app is asked: show() posts the content as ShareApi does and
 * answers the registered callback.
 */
public final class ShareDialog {

    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
    }

    public ShareDialog(Fragment fragment) {
    }

    /**
     * Always true in this stub; the SDK answers by whether a native or web dialog can show that
     * content type.
     */
    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    public void show(ShareContent content) {
        ShareApi.share(content, callback);
    }
}
