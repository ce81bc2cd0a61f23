/*
 * Runs on the main thread after LoadPhotoTask finishes; it shows the loaded bitmap in the edit
 * view when there is one and always hides the loading indicator.
 */
package com.norvivel.baby.activity.camera.photo;

import android.graphics.Bitmap;

class ShowPhotoTask implements Runnable {

    final LoadPhotoTask loadTask;

    ShowPhotoTask(LoadPhotoTask task) {
        this.loadTask = task;
    }

    @Override
    public void run() {
        if (loadTask.bitmapRef != null && loadTask.bitmap != null) {
            loadTask.activity.edit_photo.measure(0, 0);
            // Setting null first drops the previous image before the new bitmap is set.
            loadTask.activity.edit_photo.setImageBitmap(null);
            loadTask.activity.edit_photo.setImageBitmap((Bitmap) loadTask.bitmapRef.get());
            loadTask.activity.edit_photo.invalidate();
            loadTask.bitmapRef.clear();
        }
        loadTask.bitmap = null;
        loadTask.activity.cancelLoading();
        loadTask.activity.handler.removeCallbacks(this);
    }
}
