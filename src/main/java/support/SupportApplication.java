package support;

import android.app.Application;

/**
 * Application base of BaseApplication. The app ships as a single dex, so nothing beyond the plain
 * Application is needed.
 */
public class SupportApplication extends Application {
}
