/*
 * Loads the photo named by the activity's Edit_Photo_Path extra on a background thread and copies
 * it into the shared editPhotoPath. It then posts a ShowPhotoTask to the main thread, which reads
 * this task's bitmap fields.
 */
package com.norvivel.baby.activity.camera.photo;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

import util.AppUtils;
import util.TaskRunner;

class LoadPhotoTask implements Runnable {

    Bitmap bitmap;
    WeakReference bitmapRef;
    final PhotoEditActivity activity;

    LoadPhotoTask(PhotoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String path = "";
        if (AppUtils.isActivityValid(activity)) {
            path = activity.getIntent().getExtras().getString("Edit_Photo_Path");
        }
        bitmap = activity.bitmapLoader.loadBitmap(path, false);
        if (bitmap != null) {
            bitmapRef = new WeakReference(bitmap);
            activity.copyPhoto(PhotoEditActivity.editPhotoPath, path);
        }

        // Posted whether or not the load succeeded, so ShowPhotoTask hides the loading indicator
        // in every case.
        activity.handler.post(new ShowPhotoTask(this));
        TaskRunner.cancel(activity.loadTask2);
    }
}
