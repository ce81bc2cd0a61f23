/*
 * One static slot shared by every crop view. The setter is package-private and turns null into an
 * empty RotatedBitmap, so getBitmap can always ask the holder without a null check.
 */
package com.norvivel.baby.crop;

import android.graphics.Bitmap;

/**
 * Holds the picture shown for cropping, so the crop views can tell whether one is loaded.
 * ImageViewTouchBase sets it when it is given a picture.
 */
public final class CropHelper {

    private static RotatedBitmap rotatedBitmap = new RotatedBitmap(null, 0);

    private CropHelper() {
    }

    /**
     * The picture being cropped, unrotated; null when none is loaded.
     */
    public static Bitmap getBitmap() {
        return rotatedBitmap.getBitmap();
    }

    static RotatedBitmap getRotatedBitmap() {
        return rotatedBitmap;
    }

    static void setRotatedBitmap(RotatedBitmap bitmap) {
        rotatedBitmap = bitmap != null ? bitmap : new RotatedBitmap(null, 0);
    }
}
