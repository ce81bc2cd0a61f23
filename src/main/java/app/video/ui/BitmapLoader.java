/*
 * Every file load goes through decodeSampled, which reads the bounds, picks a power-of-two sample
 * size and then decodes. The loadBitmap overloads that take a size stretch the result with
 * scaleBitmap when it is not exact. toMutable turns an immutable decode into a copy that can be
 * drawn on and recycles the original. Returned bitmaps belong to the caller; no method keeps one.
 */
package app.video.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Decodes image files with down-sampling, so large photos are never loaded at full size, and
 * scales bitmaps to a given size. Where a float[2] is passed, it receives the width and height of
 * the source (the file or the bitmap passed in); null skips that.
 */
public class BitmapLoader {

    public BitmapLoader() {
    }

    /**
     * Decodes the file down-sampled to about the screen size. Null for a missing or unreadable
     * file.
     */
    public Bitmap loadBitmap(String path) {
        return loadBitmap(path, false);
    }

    /**
     * As loadBitmap(String); with mutable true the result can be drawn on.
     */
    public Bitmap loadBitmap(String path, boolean mutable) {
        // Resources.getSystem provides the display metrics without needing a Context.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // The screen size only sets the sample size and the result is not scaled to it. On a
        // 1080x1920 screen a 4000x3000 photo stays at full size, because halving it would bring
        // its height to 1500, below 1920.
        Bitmap bitmap = decodeSampled(path, metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888, null);
        return mutable ? toMutable(bitmap) : bitmap;
    }

    /**
     * Decodes the file and scales it to exactly width x height.
     */
    public Bitmap loadBitmap(String path, int width, int height, boolean mutable) {
        return loadBitmap(null, path, width, height, Bitmap.Config.ARGB_8888, mutable);
    }

    public Bitmap loadBitmap(float[] sourceSize, String path, int width, int height, boolean mutable) {
        return loadBitmap(sourceSize, path, width, height, Bitmap.Config.ARGB_8888, mutable);
    }

    public Bitmap loadBitmap(float[] sourceSize, String path, int width, int height, Bitmap.Config config, boolean mutable) {
        Bitmap bitmap = decodeSampled(path, width, height, config, sourceSize);
        if (bitmap == null) {
            return null;
        }
        // A sampled decode seldom matches exactly, so any mismatch is stretched to width x height
        // without keeping the aspect ratio.
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            Bitmap scaled = scaleBitmap(null, bitmap, width, height, config);
            // The sampled decode is recycled at once, since scaleBitmap has already drawn its
            // pixels into the new bitmap.
            bitmap.recycle();
            // scaleBitmap always draws into a new mutable bitmap
            return scaled;
        }
        // Reached only when the decode is already exactly width x height.
        return mutable ? toMutable(bitmap) : bitmap;
    }

    /**
     * Decodes image bytes, such as a camera picture, at full size.
     */
    public Bitmap decodeBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        // No sampling here, so a large image costs its full size in memory; undecodable bytes give
        // null.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return scaleBitmap(null, bitmap, width, height, Bitmap.Config.ARGB_8888);
    }

    public Bitmap scaleBitmap(float[] sourceSize, Bitmap bitmap, int width, int height) {
        return scaleBitmap(sourceSize, bitmap, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Draws the whole bitmap stretched into a new mutable width x height bitmap. The source is left
     * as it is.
     */
    public Bitmap scaleBitmap(float[] sourceSize, Bitmap bitmap, int width, int height, Bitmap.Config config) {
        // A zero or negative size would make createBitmap throw, so null is returned before
        // sourceSize is written.
        if (bitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        if (sourceSize != null) {
            sourceSize[0] = bitmap.getWidth();
            sourceSize[1] = bitmap.getHeight();
        }
        Bitmap result = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(result);
        // A null source rect takes the whole bitmap, and FILTER_BITMAP_FLAG smooths the stretch.
        canvas.drawBitmap(bitmap, null, new RectF(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Returns a transparent bitmap the size of src holding the width x height region of src at
     * (srcX, srcY), drawn at (dstX, dstY). Moving dst from frame to frame slides the image in.
     */
    public Bitmap cropBitmap(Bitmap src, int srcX, int srcY, int dstX, int dstY, int width, int height) {
        // The result always has src's dimensions, whatever width and height are, so everything
        // outside the drawn rectangle stays transparent.
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src,
                new Rect(srcX, srcY, srcX + width, srcY + height),
                new Rect(dstX, dstY, dstX + width, dstY + height),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * Reads the size first and decodes with the largest power-of-two sample that still leaves the
     * image at least reqWidth x reqHeight. A 4000x3000 photo for 1024x768 decodes at 2000x1500.
     */
    private static Bitmap decodeSampled(String path, int reqWidth, int reqHeight, Bitmap.Config config, float[] sourceSize) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that is not a readable image leaves the sizes unset or negative, so it returns
        // null here before anything is allocated.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        if (sourceSize != null) {
            sourceSize[0] = options.outWidth;
            sourceSize[1] = options.outHeight;
        }
        int sampleSize = 1;
        // A zero or negative target leaves sampleSize at 1, which means a full-size decode.
        if (reqWidth > 0 && reqHeight > 0) {
            // Doubles while both halved sides still reach the target. For 4000x3000 and 1000x1000,
            // a sample of 2 gives 2000x1500, while 4 would give 1000x750, whose height is below
            // 1000, so 2 is used.
            while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Bitmap toMutable(Bitmap bitmap) {
        if (bitmap == null || bitmap.isMutable()) {
            return bitmap;
        }
        // The copy is always ARGB_8888, whatever config the source had.
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        bitmap.recycle();
        return copy;
    }
}
