/*
 * Binds EventBus main-thread delivery to the Android main looper. Posters queue events on that
 * looper, and a thread counts as main only when its own looper is that looper, so a thread with no
 * looper gets false.
 */
package eventbus.android;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.HandlerPoster;
import org.greenrobot.eventbus.MainThreadSupport;
import org.greenrobot.eventbus.Poster;

/**
 * Main thread support backed by the Android main looper.
 */
public class AndroidMainThreadSupport implements MainThreadSupport {
    @Override
    public Poster createPoster(EventBus eventBus) {
        return new HandlerPoster(eventBus, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
