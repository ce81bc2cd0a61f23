package com.norvivel.baby.crop;

import android.graphics.Bitmap;

/**
 * Holds the photo being cropped. The crop views fit and track it only while one is set.
 */
public final class CropHelper {

    private static Bitmap bitmap;

    private CropHelper() {
    }

    public static Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Set before the photo is shown, and cleared (null) when the crop screen closes.
     */
    public static void setBitmap(Bitmap photo) {
        bitmap = photo;
    }
}
