package eventbus.android;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

/**
 * Android-specific components for EventBus.
 */
public abstract class AndroidComponents {
    private static final AndroidComponents instance;

    static {
        // This is decided once, during class initialization. If Android is not detected, the
        // instance stays null and isAvailable stays false.
        instance = AndroidDetector.isAndroidAvailable()
                ? AndroidDetector.createComponents()
                : null;
    }

    public final Logger config;
    public final MainThreadSupport mainThreadSupport;

    public AndroidComponents(Logger config, MainThreadSupport mainThreadSupport) {
        this.config = config;
        this.mainThreadSupport = mainThreadSupport;
    }

    /**
     * Checks if the Android components are available.
     * Check this before using {@link #getInstance()}.
     */
    public static boolean isAvailable() {
        return instance != null;
    }

    /**
     * The AndroidComponents object, or null if {@link #isAvailable()} is false.
     */
    public static AndroidComponents getInstance() {
        return instance;
    }
}
