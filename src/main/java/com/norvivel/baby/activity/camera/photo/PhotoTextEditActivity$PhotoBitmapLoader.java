/*
 * Background task that loads the bitmap at the activity's photoPath and rotates and scales it to
 * the photo view through processBitmap. It keeps the result in scaledBitmap, then posts a
 * PhotoViewUpdater that reads that field on the UI thread.
 */
package com.norvivel.baby.activity.camera.photo;

import android.graphics.Bitmap;

import java.lang.ref.WeakReference;

class PhotoTextEditActivity$PhotoBitmapLoader implements Runnable{

    Bitmap scaledBitmap;
    final PhotoTextEditActivity activity;

    PhotoTextEditActivity$PhotoBitmapLoader(PhotoTextEditActivity phototexteditactivity) {
        activity = phototexteditactivity;
    }

    @Override
    public void run() {
        Bitmap loadedBitmap = activity.imageProcessor.loadBitmap(activity.photoPath,false);
        if(loadedBitmap != null) {
            scaledBitmap = activity.processBitmap(loadedBitmap, activity.photo);
            new WeakReference<>(loadedBitmap).clear();
        }

        // Posted even when loading returns null, so the updater still runs its cleanup with
        // scaledBitmap unset.
        activity.photo.post(new PhotoTextEditActivity$PhotoBitmapLoader$PhotoViewUpdater(this));
    }
}
