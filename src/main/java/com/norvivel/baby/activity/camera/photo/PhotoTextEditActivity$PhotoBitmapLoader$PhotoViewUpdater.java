/*
 * Runs on the photo view's UI thread once the background loader is done. It shows the loader's
 * scaledBitmap if one exists and is not recycled, then cancels the load task and drops itself from
 * the view's pending callbacks.
 */
package com.norvivel.baby.activity.camera.photo;

import java.lang.ref.WeakReference;

import util.TaskRunner;

class PhotoTextEditActivity$PhotoBitmapLoader$PhotoViewUpdater implements Runnable {

    final PhotoTextEditActivity$PhotoBitmapLoader loader;

    PhotoTextEditActivity$PhotoBitmapLoader$PhotoViewUpdater(PhotoTextEditActivity$PhotoBitmapLoader photobitmaploader) {
        loader = photobitmaploader;
    }

@Override
    public void run() {

        // A null bitmap means loading or scaling produced nothing, so the view keeps whatever it
        // showed before.
        if((loader.scaledBitmap != null) && !loader.scaledBitmap.isRecycled()) {
            loader.activity.photo.setImageBitmap(null);
            loader.activity.photo.setImageBitmap(loader.scaledBitmap);
            loader.activity.photo.invalidate();
            new WeakReference<>(loader.scaledBitmap).clear();
        }

        TaskRunner.cancel(loader.activity.loadRunnable);
        loader.activity.photo.removeCallbacks(this);
    }
}
