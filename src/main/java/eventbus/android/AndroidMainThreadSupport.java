package eventbus.android;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.e_2;
import org.greenrobot.eventbus.g_2;
import org.greenrobot.eventbus.k_2;

/**
 * Main thread support backed by the Android main looper.
 */
public class AndroidMainThreadSupport implements g_2 {
    @Override
    public k_2 a(EventBus eventBus) {
        return new e_2(eventBus, Looper.getMainLooper(), 10);
    }

    @Override
    public boolean b() {
        // This is true only on the thread running the main looper. Threads without a looper get
        // null from myLooper, so they get false.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
