// A small stand-in for the outside DisplayingBitmaps sample library (bitmap memory and disk caching), written from its callers.
package com.example.android.displayingbitmaps.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that counts the views showing it and the caches holding it, and recycles its
 * bitmap once it has been shown and neither count is left.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    private int displayRefCount = 0;
    private int cacheRefCount = 0;
    private boolean hasBeenDisplayed;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * Called by the image view when the drawable is set on it (true) or taken off it (false).
     */
    public void setIsDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayRefCount++;
                hasBeenDisplayed = true;
            } else {
                displayRefCount--;
            }
        }
        checkState();
    }

    /**
     * Called by a memory cache when the drawable is added to it (true) or removed (false).
     */
    public void setIsCached(boolean isCached) {
        synchronized (this) {
            if (isCached) {
                cacheRefCount++;
            } else {
                cacheRefCount--;
            }
        }
        checkState();
    }

    private synchronized void checkState() {
        Bitmap bitmap = getBitmap();
        if (cacheRefCount <= 0 && displayRefCount <= 0 && hasBeenDisplayed
                && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
