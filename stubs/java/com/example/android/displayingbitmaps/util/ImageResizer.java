// A small stand-in for the outside DisplayingBitmaps sample library (bitmap memory and disk caching), written from its callers.
package com.example.android.displayingbitmaps.util;

import android.graphics.BitmapFactory;

/**
 * Sampled decoding.
 */
public class ImageResizer {

    /**
     * The largest power of 2 that keeps both sides of the decoded image at least the requested
     * size, e.g. 4000x3000 for 1000x700 gives 4 (1000x750); the options hold the bounds from a
     * decode with inJustDecodeBounds.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Doubles even when a half exactly matches, and lacks the sample's pixel-count cap.
        while (height / (inSampleSize * 2) >= Math.max(reqHeight, 1)
                && width / (inSampleSize * 2) >= Math.max(reqWidth, 1)) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
