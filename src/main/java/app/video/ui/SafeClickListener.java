/*
 * Subclasses put their handler in onSafeClick. onClick is final, so the time check always runs
 * first.
 */
package app.video.ui;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops repeated taps: a click within the interval of the previous accepted
 * one is ignored, otherwise onSafeClick runs. One listener often serves several buttons, and the
 * interval covers all of them.
 */
public abstract class SafeClickListener implements View.OnClickListener {

    private static final int DEFAULT_INTERVAL = 800;

    private final int interval;
    private long lastClickTime = 0L;

    public SafeClickListener() {
        this(null, DEFAULT_INTERVAL);
    }

    public SafeClickListener(Context context) {
        this(context, DEFAULT_INTERVAL);
    }

    /**
     * The context may be null: dialogs build their listener in a field initializer, before their
     * own context field is set. Nothing here reads it.
     */
    public SafeClickListener(Context context, int interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        // elapsedRealtime counts from boot and ignores wall-clock changes, so setting the clock
        // back cannot block taps.
        long now = SystemClock.elapsedRealtime();
        // A lastClickTime of 0 lets the first click through. Example with 800 ms: clicks at 1000,
        // 1500 and 1800 run, are dropped and run, since 1800 - 1000 is not under 800. Dropped
        // clicks leave the time unchanged.
        if (lastClickTime > 0 && now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    /**
     * Restarts the interval from now. Subclasses call it first in onSafeClick, so a handler that
     * takes a while still blocks taps for a full interval after it began.
     */
    protected void markClicked() {
        lastClickTime = SystemClock.elapsedRealtime();
    }

    protected abstract void onSafeClick(View v);
}
