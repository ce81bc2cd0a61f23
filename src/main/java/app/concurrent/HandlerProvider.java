/*
 * Builds a new Handler on each call and caches nothing, so each caller gets one bound to the
 * looper it has at call time.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler for handing results back: the calling thread's looper when it has one, else the main
 * thread.
 */
abstract class HandlerProvider {

    static Handler getHandler() {
        Looper looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper());
    }
}
