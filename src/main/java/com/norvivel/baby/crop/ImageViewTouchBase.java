/*
 * The picture itself lives in CropHelper's static holder: setImageRotateBitmapResetBase stores it
 * there and every other method reads it back, so all crop views share one picture. A call made
 * before the first layout is parked in onLayoutRunnable and replayed by onLayout. Every layout
 * recomputes the base fit while keeping the pan and zoom. scaleTo, center and zoomTo change only
 * the supplementary matrix, and getUnrotatedMatrix builds the same mapping without rotation for
 * the crop shapes.
 */
package com.norvivel.baby.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a picture fitted and centred in the view, and lets subclasses pan and zoom it. The fit
 * (with the picture's rotation) is the base matrix; pans and zooms go to the supplementary
 * matrix, and the view shows base followed by supplementary.
 */
public abstract class ImageViewTouchBase extends ImageView {

    /**
     * Delay between the steps of an animated zoom.
     */
    private static final int ZOOM_STEP_MILLIS = 16;

    protected final Matrix baseMatrix = new Matrix();
    protected final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    /**
     * Bound to the main looper, so zoom steps run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays 1 until a picture is set; it caps scaleTo from above only.
     */
    private float maxZoom = 1f;
    /**
     * Only the latest call made before layout survives, since each one overwrites this.
     */
    private Runnable onLayoutRunnable;

    public ImageViewTouchBase(Context context) {
        super(context);
        // Needed because ImageView applies setImageMatrix only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Shows the picture fitted to the view; a RotatedBitmap without a bitmap clears it. Before the
     * first layout the call waits for it, since the fit needs the view size. resetSupp drops any
     * earlier pan and zoom.
     */
    public void setImageRotateBitmapResetBase(final RotatedBitmap bitmap, final boolean resetSupp) {
        if (getWidth() <= 0) {
            onLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    setImageRotateBitmapResetBase(bitmap, resetSupp);
                }
            };
            return;
        }
        // Stored before anything below reads it; null becomes an empty RotatedBitmap.
        CropHelper.setRotatedBitmap(bitmap);
        if (CropHelper.getBitmap() != null) {
            getProperBaseMatrix(CropHelper.getRotatedBitmap(), baseMatrix, true);
            setImageBitmap(CropHelper.getBitmap());
        } else {
            baseMatrix.reset();
            setImageBitmap(null);
        }
        if (resetSupp) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
        maxZoom = calculateMaxZoom();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cleared before running, so a replayed call that parks itself again at zero width is not
        // wiped.
        Runnable runnable = onLayoutRunnable;
        if (runnable != null) {
            onLayoutRunnable = null;
            runnable.run();
        }
        // Refitting on every layout follows size changes while suppMatrix keeps the pan and zoom.
        if (CropHelper.getBitmap() != null) {
            getProperBaseMatrix(CropHelper.getRotatedBitmap(), baseMatrix, true);
            setImageMatrix(getImageViewMatrix());
        }
    }

    private static float displayedWidth(RotatedBitmap bitmap) {
        return bitmap.isQuarterTurned() ? bitmap.getBitmap().getHeight() : bitmap.getBitmap().getWidth();
    }

    private static float displayedHeight(RotatedBitmap bitmap) {
        return bitmap.isQuarterTurned() ? bitmap.getBitmap().getWidth() : bitmap.getBitmap().getHeight();
    }

    /**
     * Fits the picture, as displayed after rotation, inside the view and centres it; small
     * pictures are enlarged at most three times.
     */
    private void getProperBaseMatrix(RotatedBitmap bitmap, Matrix matrix, boolean includeRotation) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float width = displayedWidth(bitmap);
        float height = displayedHeight(bitmap);
        matrix.reset();
        // Example: 4000x3000 shown in a 1080x1920 view gives min(0.27, 0.64) = 0.27; a 200x100
        // picture would need 5.4 but stops at 3.
        float scale = Math.min(Math.min(viewWidth / width, 3f), Math.min(viewHeight / height, 3f));
        if (includeRotation) {
            // The rotation goes first, so the scale and centring act on the displayed size from
            // displayedWidth and displayedHeight.
            matrix.postConcat(bitmap.getMatrix());
        }
        matrix.postScale(scale, scale);
        // Continuing the example: x offset (1080 - 1080) / 2 = 0, y offset (1920 - 810) / 2 = 555.
        matrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
    }

    protected Matrix getImageViewMatrix() {
        // The same object is returned each time, so callers must not keep it past the next call.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * The view matrix without the picture's rotation: maps picture coordinates as the crop shapes
     * use them.
     */
    public Matrix getUnrotatedMatrix() {
        Matrix unrotated = new Matrix();
        if (CropHelper.getBitmap() != null) {
            getProperBaseMatrix(CropHelper.getRotatedBitmap(), unrotated, false);
        }
        // Adding the same pan and zoom keeps the crop frame in step with the picture.
        unrotated.postConcat(suppMatrix);
        return unrotated;
    }

    private float calculateMaxZoom() {
        if (CropHelper.getBitmap() == null || getWidth() <= 0 || getHeight() <= 0) {
            return 1f;
        }
        RotatedBitmap bitmap = CropHelper.getRotatedBitmap();
        float fw = displayedWidth(bitmap) / getWidth();
        float fh = displayedHeight(bitmap) / getHeight();
        // Example: 4000x3000 in a 1080x1920 view gives max(3.70, 1.56) * 4, about 14.8.
        return Math.max(fw, fh) * 4;
    }

    /**
     * Zoom factor of the pan and zoom on top of the fit; 1 is the fitted picture.
     */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // Reads only the x scale; scaleTo scales both axes alike, so it stands for both.
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Pans so the picture fills the view where it is larger, or sits centred where it is smaller.
     */
    public void center() {
        Bitmap bitmap = CropHelper.getBitmap();
        if (bitmap == null) {
            return;
        }
        // The unrotated bounds go through the full matrix, rotation included, so rect is the
        // picture as shown.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        getImageViewMatrix().mapRect(rect);
        float deltaX = 0;
        float deltaY = 0;
        int viewHeight = getHeight();
        if (rect.height() < viewHeight) {
            // Example: view height 1920 and picture height 810 with top 600 give deltaY 555 - 600
            // = -45, which centres it.
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        int viewWidth = getWidth();
        if (rect.width() < viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        postTranslate(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Zooms at once to scale (at most the maximum zoom) around the point, then recentres.
     */
    protected void scaleTo(float scale, float centerX, float centerY) {
        if (scale > maxZoom) {
            scale = maxZoom;
        }
        // postScale multiplies, so the ratio is applied: going from 2 to 3 posts 1.5.
        float deltaScale = scale / getScale();
        suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center();
    }

    /**
     * Zooms to scale around the point in steps spread over durationMs.
     */
    public void zoomTo(final float scale, final float centerX, final float centerY, final float durationMs) {
        final float incrementPerMs = (scale - getScale()) / durationMs;
        final float oldScale = getScale();
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Capped at durationMs, so the last step lands exactly on scale: oldScale +
                // incrementPerMs * durationMs.
                float currentMs = Math.min(durationMs, now - startTime);
                scaleTo(oldScale + incrementPerMs * currentMs, centerX, centerY);
                if (currentMs < durationMs) {
                    handler.postDelayed(this, ZOOM_STEP_MILLIS);
                }
            }
        });
    }

    protected void postTranslate(float dx, float dy) {
        // Changes the matrix only; panBy and center then apply it to the view.
        suppMatrix.postTranslate(dx, dy);
    }

    public void panBy(float dx, float dy) {
        postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }
}
