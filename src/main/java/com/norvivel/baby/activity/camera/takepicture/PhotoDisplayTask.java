/*
 * Runs on the fragment's handler once PhotoLoadTask has decoded the photo. It fits small bitmaps
 * to the view, shows the bitmap, starts the frame overlay, hides the loading indicator and removes
 * itself from the handler.
 */
package com.norvivel.baby.activity.camera.takepicture;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

class PhotoDisplayTask implements Runnable {

    final PhotoLoadTask loadTask;

    PhotoDisplayTask(PhotoLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        loadTask.fragment.fitBitmapToView(loadTask.bitmap, loadTask.fragment.photo);
        Reference rotatedBitmapRef = new WeakReference<>(loadTask.bitmap);
        loadTask.fragment.photo.setImageBitmap(null);
        loadTask.fragment.photo.setImageBitmap(((Bitmap) rotatedBitmapRef.get()));
        rotatedBitmapRef.clear();
        new WeakReference<>(loadTask.bytes).clear();
        // loadImage runs only now because drawFrame reads its size from the bitmap just set on the
        // photo view.
        loadTask.fragment.loadImage();
        loadTask.fragment.cancelLoading();

        loadTask.fragment.handler.removeCallbacks(this);
    }
}
