// A stand-in for the outside Facebook SDK 4.x (sign-in and sharing service), written from its callers; it reaches no network.
package com.facebook;

import android.content.Intent;

/**
 * Hands activity results to the dialogs registered on it. The stand-in dialogs answer their
 * callbacks themselves and start no activity, so no result is ever one of theirs.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
