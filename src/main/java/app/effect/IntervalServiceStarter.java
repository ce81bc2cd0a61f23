/*
 * Starts IntervalService with a boolean extra, EXPERIENCE_PLAY_TAG, that tells it whether to run
 * in experience mode; the two named starters pass false and true.
 */
package app.effect;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.service.IntervalService;

public abstract class IntervalServiceStarter {

    public static void startIntervalService() {
        startService(false);
    }

    public static void startExperienceService() {
        startService(true);
    }

    public static void startService(boolean isPlayExperience) {
        Intent intent = new Intent(BaseApplication.getAppContext(), IntervalService.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXPERIENCE_PLAY_TAG", isPlayExperience);
        intent.putExtras(bundle);
        // From Android 8, a service started from the background must be launched as a foreground
        // service, and it must then call startForeground within a few seconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            BaseApplication.getAppContext().startForegroundService(intent);
        } else {
            BaseApplication.getAppContext().startService(intent);
        }
    }
}
