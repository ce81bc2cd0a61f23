/*
 * The list is static, so a recorded activity stays referenced until its record is dropped.
 * addActivity skips null and duplicates, removeRecord and removeActivity only forget, and
 * finishActivity and finishAll also finish what they find.
 */
package com.norvivel.baby.framework;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Static record of the live activities in the order they were created. JActivity adds itself in
 * onCreate and drops its record in finish.
 */
public final class ActivityStack {

    private static final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static void addActivity(Activity activity) {
        // contains compares by equals, which for activities is identity, so one instance appears
        // once.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * Drops the record only; the activity itself is left running.
     */
    public static void removeRecord(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Drops the records of every instance of the class without finishing them.
     */
    public static void removeActivity(Class<? extends Activity> cls) {
        // Iterates over a copy, since removing from the list being iterated would throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                activities.remove(activity);
            }
        }
    }

    /**
     * Finishes every instance of the class. Works on a copy, because JActivity.finish removes its
     * own record while the loop runs.
     */
    public static void finishActivity(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() == cls) {
                // Removed before finishing, and activities already finishing are skipped, so none
                // is finished twice.
                activities.remove(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Finishes every recorded activity and empties the record.
     */
    public static void finishAll() {
        List<Activity> copy = new ArrayList<>(activities);
        // Cleared up front, so removals triggered by finish find nothing.
        activities.clear();
        for (Activity activity : copy) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
