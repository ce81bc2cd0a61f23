/*
 * Screens override only the hooks they need, as PhotoCropActivity does with onFinish to release
 * its picture.
 */
package com.norvivel.baby.framework;

/**
 * Hooks every screen offers to the framework: back handling, finishing, data refresh and forced
 * logout. JActivity gives each an empty default.
 */
public interface ActivityCallbacks {

    void backAction();

    void onFinish();

    void notifyDataChanged();

    void onForceLogOut();
}
