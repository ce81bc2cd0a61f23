/*
 * Creates one shared instance on first use. On start it reads a stored flag from BaseApplication
 * and, only when that flag is true, launches the trial countdown through IntervalServiceStarter.
 */
package api;

import com.norvivel.baby.application.BaseApplication;

import app.effect.IntervalServiceStarter;

/**
 * The guest trial ("experience" play) of the home screen: in a trial session it starts
 * IntervalService's 30-minute trial countdown, whose end ScreenReceiver (registered by
 * BaseApplication) shows as the trial-end notice. A member session starts nothing.
 */
public class ExperienceService {

    private static ExperienceService instance;

    /**
     * Synchronized so that two threads calling at the same time cannot each build an instance;
     * every later call returns the same object.
     */
    public static synchronized ExperienceService getInstance() {
        if (instance == null) {
            instance = new ExperienceService();
        }
        return instance;
    }

    /**
     * IntervalService keeps one countdown at a time, so a second start does not restart it.
     */
    public void start() {
        if (BaseApplication.getInstance().getBoolean("IS_FROM_EXPERIENCE_PLAY_TAG", false)) {
            IntervalServiceStarter.startExperienceService();
        }
    }
}
