// A stand-in for the outside Google Play services Tasks API (what Firebase Messaging's getToken returns), written from its callers.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * The outcome of an asynchronous call, here always already complete: a result, or the exception
 * it failed with. Completion listeners are called on the main thread.
 */
public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public Task<TResult> addOnCompleteListener(final OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Returns the stored result even for a failed task; Play services throws a
     * RuntimeExecutionException there.
     */
    public TResult getResult() {
        return result;
    }
}
