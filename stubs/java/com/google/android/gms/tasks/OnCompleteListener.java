// A stand-in for the outside Google Play services Tasks API (what Firebase Messaging's getToken returns), written from its callers.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
