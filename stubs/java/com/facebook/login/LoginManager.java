// A stand-in for the outside Facebook SDK 4.x (sign-in and sharing service), written from its callers; it reaches no network.
package com.facebook.login;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;

import java.util.Collection;

/**
 * Sign-in. The stand-in asks no one: it grants the requested permissions at once, so the next
 * share can post directly.
 */
public class LoginManager {

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        grant(permissions);
    }

    public void logInWithPublishPermissions(Fragment fragment, Collection<String> permissions) {
        grant(permissions);
    }

    private void grant(Collection<String> permissions) {
        AccessToken.setCurrentAccessToken(new AccessToken(permissions));
    }
}
