/*
 * Bridges to EventBus's Android support with two calls: one checks for the Android SDK, the other
 * builds components pairing a logger tagged EventBus with main-thread support.
 */
package eventbus.android;

import org.greenrobot.eventbus.android.AndroidDependenciesDetector;
import org.greenrobot.eventbus.android.AndroidLogger;

/**
 * Detects Android through the library's own detector and builds this package's components.
 */
final class AndroidDetector {
    static boolean isAndroidAvailable() {
        return AndroidDependenciesDetector.isAndroidSDKAvailable();
    }

    static AndroidComponents createComponents() {
        return new AndroidComponents(new AndroidLogger("EventBus"), new AndroidMainThreadSupport()) {
        };
    }
}
