package eventbus.android;

import org.greenrobot.eventbus.f_2;
import org.greenrobot.eventbus.g_2;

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

    public final f_2 config;
    public final g_2 mainThreadSupport;

    public AndroidComponents(f_2 config, g_2 mainThreadSupport) {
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
