/*
 * Decodes and rotates the photo bytes through the fragment, keeps the result in bitmap and posts a
 * PhotoDisplayTask to show it. If the activity is gone or finishing, nothing is decoded or posted,
 * and the task always removes itself from TaskRunner.
 */
package com.norvivel.baby.activity.camera.takepicture;

import android.graphics.Bitmap;

import util.TaskRunner;

class PhotoLoadTask implements Runnable {

    final SavePhotoFragment fragment;
    final int rotation;
    final byte[] bytes;
    Bitmap bitmap;

    PhotoLoadTask(SavePhotoFragment fragment, int rotation, byte[] bytes) {
        this.fragment = fragment;
        this.rotation = rotation;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            this.bitmap = fragment.decodeRotated(rotation, bytes);
            fragment.handler.post(new PhotoDisplayTask(PhotoLoadTask.this));
        }
        TaskRunner.cancel(this);
    }
}
