// A stand-in for the outside Facebook SDK 4.x (sign-in and sharing service), written from its callers; it reaches no network.
package com.facebook;

/**
 * Told how a share or login ended.
 */
public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
