/*
 * Keeps an android Matrix that fits an image inside a view, and lets the user pinch-zoom between
 * 1x and 4x, step the zoom with double taps and drag the image while zoomed in. reset() creates
 * the gesture detectors and touch points that onTouchEvent uses, so it must run before touches
 * arrive. It also sets imageMatrix to null, so touches are ignored until setViewAndImageSize
 * builds the fit and base matrices. The scale and double-tap listeners and the drag code all
 * change imageMatrix in place and then call clampTranslation to keep the edges in range. Callers
 * read the result with getImageMatrix.
 */
package app.video.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class MatrixZoomController {

    /**
     * Used only in reset, to build the two gesture detectors.
     */
    private Context context;

    /** 正在变换的矩阵 */
    private Matrix imageMatrix;
    /** 适配视图时的矩阵，双击放大超过上限时恢复为它 */
    private Matrix baseMatrix;

    /**
     * Set to DRAG on ACTION_DOWN, to ZOOM while a pinch runs, and back to NONE when the pinch ends
     * or on ACTION_POINTER_UP. Moves pan the image only in DRAG, so after a pinch nothing pans
     * until the next press.
     */
    private TouchMode touchMode;

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;

    /**
     * Size of the image at the fit scale. Multiplied by currentScale, it gives the on-screen size
     * that the clamping and pan limits use.
     */
    private float fitWidth;
    private float fitHeight;
    private int viewWidth;
    private int viewHeight;
    private int imageWidth;
    private int imageHeight;

    /** 上次touch点的坐标，在 ACTION_DOWN / ACTION_MOVE(拖动中) 时更新 */
    private PointF lastPoint;
    /** 按下时候的点 */
    private PointF startPoint;

    /**
     * Zoom relative to the fit size. Pinch and double-tap keep it within minScale..maxScale.
     */
    private float currentScale;
    private final float minScale = 1.0f;
    /**
     * A double tap adds 1 to the scale, so taps step 1, 2, 3, 4 and the next tap returns to the
     * base matrix.
     */
    private final float maxScale = 4.0f;

    /** 之前的视图尺寸和平移，用于在新尺寸下恢复缩放状态 */
    // [0]:previous viewWidth [1]:previous viewHeight
    private float[] previousSize;
    // [0]:translateX [1]:translateY
    private float[] previousBounds;

    public MatrixZoomController(Context context){
        this.context = context;
        fitHeight = 0.0f;
        imageHeight = 0;
        this.touchMode = TouchMode.NONE;
    }

    public void reset() {
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        this.gestureDetector = new GestureDetector(context, gestureListener);

        lastPoint = new PointF();
        startPoint = new PointF();

        this.touchMode = TouchMode.NONE;
        this.fitWidth = 0.0f;
        this.fitHeight = 0.0f;

        this.imageMatrix = null;
    }

    /**
     * A zero image dimension would divide by zero below, so the call returns and leaves all
     * earlier state unchanged.
     */
    public void setViewAndImageSize(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        if (imageWidth == 0 || imageHeight == 0) {
            return;
        }

        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;

        imageMatrix = new Matrix();
        int targetWidth;
        int targetHeight;
        // A view taller than it is wide is fitted by width, otherwise by height, whatever the
        // image's aspect. For a 1080x1920 view and a 400x300 image: targetWidth 1080, targetHeight
        // 1080*300/400 = 810, dx 0, dy (1920-810)/2 = 555. The other side can exceed the view, for
        // example a 300x900 image becomes 1080x3240.
        if (viewHeight > viewWidth) {
            targetWidth = viewWidth;
            targetHeight = targetWidth * imageHeight / imageWidth;
        } else {
            targetHeight = viewHeight;
            targetWidth = targetHeight * imageWidth / imageHeight;
        }
        // Integer truncation of the target size can make the two ratios differ slightly.
        float widthRatio = (float) targetWidth / imageWidth;
        float heightRatio = (float) targetHeight / imageHeight;
        imageMatrix.setScale(widthRatio, heightRatio);
        fitWidth = targetWidth;
        fitHeight = targetHeight;

        float dx = (viewWidth - targetWidth) / 2.0f;
        float dy = (viewHeight - targetHeight) / 2.0f;
        imageMatrix.postTranslate(dx, dy);

        // A copy, so later post-operations on imageMatrix leave it unchanged. A double tap past
        // maxScale restores from it.
        baseMatrix = new Matrix(imageMatrix);

        if (previousBounds == null) {
            // no previous state: start unscaled
            currentScale = 1.0F;
            clampTranslation();
            return;
        }

        // 恢复之前的缩放比和平移

        float oldSetX = previousBounds[0];
        float oldSetY = previousBounds[1];

        float translateScale = 1.0f;

        float translateX;
        float translateY;

        // Restores the earlier zoom. If the view width is unchanged, the old translation is kept.
        // Otherwise each axis is centred when the zoomed content is smaller than the view. If not,
        // the old offset is scaled by previous size / new size and clamped to [-(content - view),
        // 0]. Example: previous width 1000, new width 500, old tx -200 gives -400, which stays
        // inside a -1000 bound for 1500-pixel content.
        if (previousSize[0] == (float)viewWidth) {
            // view width unchanged: keep the previous translation
            translateX = oldSetX;
            translateY = oldSetY;
        } else {
            if (fitWidth * currentScale < viewWidth) {
                translateX = (viewWidth - fitWidth * currentScale) / 2;
            } else {
                translateScale = previousSize[0] / (float)viewWidth;
                oldSetX = oldSetX * translateScale;
                if (oldSetX > 0) {
                    oldSetX = 0;
                } else if (oldSetX < -1 * (fitWidth * currentScale - viewWidth)) {
                    oldSetX = -1 * (fitWidth * currentScale - viewWidth);
                }
                translateX = oldSetX;
            }

            if (fitHeight * currentScale < viewHeight) {

                translateY = (viewHeight - fitHeight * currentScale) / 2;

            } else {

                translateScale = previousSize[1] / ((float)viewHeight);

                oldSetY = (oldSetY) * translateScale;

                if (oldSetY > 0) {
                    oldSetY = 0;
                } else if (oldSetY < -1 * (fitHeight * currentScale - viewHeight)) {
                    oldSetY = (-1) * (fitHeight * currentScale - viewHeight);
                }
                translateY = oldSetY;
            }
        }
        // Scales about the origin, then writes MTRANS_X/Y directly, so the restored translation is
        // absolute and is not multiplied by the scale.
        imageMatrix.postScale(currentScale, currentScale);
        float[] m = new float[9];
        imageMatrix.getValues(m);
        m[Matrix.MTRANS_X] = translateX;
        m[Matrix.MTRANS_Y] = translateY;
        imageMatrix.setValues(m);
    }

    /**
     * Always returns true so the view keeps receiving the gesture. The detectors see each event
     * first, so pinch and double-tap changes land before the drag logic runs.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (imageMatrix == null) {
            // scale not set yet
            return true;
        }

        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);

        PointF curPoint = new PointF(event.getX(), event.getY());

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastPoint.set(curPoint);
                startPoint.set(lastPoint);
                touchMode = TouchMode.DRAG;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TouchMode.DRAG) {
                    // Panning happens only when zoomed in. lastPoint is still updated at scale 1,
                    // so each delta covers a single move event.
                    if (currentScale > 1.0) {
                        float deltaX = curPoint.x - lastPoint.x;
                        float deltaY = curPoint.y - lastPoint.y;
                        float scaleWidth = fitWidth * currentScale;
                        float scaleHeight = fitHeight * currentScale;

                        float xMove = computeConstrainedTranslation(deltaX, viewWidth, scaleWidth);
                        float yMove = computeConstrainedTranslation(deltaY, viewHeight, scaleHeight);

                        imageMatrix.postTranslate(xMove, yMove);
                        clampTranslation();
                    }
                    lastPoint.set(curPoint.x, curPoint.y);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = TouchMode.NONE;
                break;
        }



        return true;
    }

    /**
     * Returns 0 on an axis whose content fits inside the view, which locks that axis during a
     * drag.
     */
    private float computeConstrainedTranslation(float translation, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0.0f;
        }
        return translation;
    }

    /**
     * Returns the shift that brings a translation into its allowed range. If the content fits, the
     * range is [0, view - content], keeping the whole image inside. If it is larger, the range is
     * [view - content, 0], leaving no gap at the edges. Example: view 1080, content 2160, tx 100
     * gives range [-1080, 0] and a return of -100.
     */
    private static float computeTranslationOffset(float translation, float viewSize, float contentSize) {
        float minT;
        float maxT;

        if (contentSize <= viewSize) {
            minT = 0.0F;
            maxT = viewSize - contentSize;
        } else {
            minT = viewSize - contentSize;
            maxT = 0.0F;
        }

        if (translation < minT) {
            return -translation + minT;
        }
        if (translation > maxT) {
            return -translation + maxT;
        }
        return 0.0f;
    }

    /**
     * Indices 2 and 5 are the translation entries. The displayed size is taken as
     * fitWidth/fitHeight times currentScale, so this relies on the matrix scale matching
     * currentScale.
     */
    private void clampTranslation() {
        float[] matrixValues = new float[9];
        imageMatrix.getValues(matrixValues);
        float tx = matrixValues[2];
        float ty = matrixValues[5];

        float scaleWidth = fitWidth * currentScale;
        float scaleHeight = fitHeight * currentScale;

        float xMove = computeTranslationOffset(tx, viewWidth, scaleWidth);
        float yMove = computeTranslationOffset(ty, viewHeight, scaleHeight);

        if (xMove == 0.0f && yMove == 0.0f) {
            return;
        }

        imageMatrix.postTranslate(xMove, yMove);
    }

    /**
     * Repeats the fit calculation of setViewAndImageSize without touching any fields. It returns
     * null for a zero image dimension. The offset results are discarded, so the matrix returned
     * holds only the fit scale and the centring translation.
     */
    public static Matrix computeFitMatrix(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {
        if (imageWidth == 0 || imageHeight == 0) {
            return null;
        }
        Matrix retMatrix = new Matrix();
        int targetWidth;
        int targetHeight;
        if (viewHeight > viewWidth) {
            targetWidth = viewWidth;
            targetHeight = targetWidth * imageHeight / imageWidth;
        } else {
            targetHeight = viewHeight;
            targetWidth = targetHeight * imageWidth / imageHeight;
        }
        float widthRatio = (float) targetWidth / imageWidth;
        float heightRatio = (float) targetHeight / imageHeight;
        retMatrix.setScale(widthRatio, heightRatio);

        float dx = (viewWidth - targetWidth) / 2.0f;
        float dy = (viewHeight - targetHeight) / 2.0f;
        retMatrix.postTranslate(dx, dy);

        Matrix baseMatrix = new Matrix(retMatrix);

        float[] matrixValues = new float[9];
        retMatrix.getValues(matrixValues);
        float tx = matrixValues[2];
        float ty = matrixValues[5];

        float scaleWidth = 1.0f * targetWidth;
        float scaleHeight = 1.0f * targetHeight;

        computeTranslationOffset(tx, viewWidth, scaleWidth);
        computeTranslationOffset(ty, viewHeight, scaleHeight);

        return retMatrix;
    }

    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    public Matrix getImageMatrix() {
        return imageMatrix;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = TouchMode.ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float mScaleFactor = detector.getScaleFactor();
            float origScale = currentScale;

            // When the scale is clamped, the factor is recomputed so the matrix matches
            // currentScale. Example: 3.5 * 1.2 = 4.2 is capped to 4, and the factor becomes 4/3.5
            // ≈ 1.143.
            currentScale *= mScaleFactor;
            if (currentScale > maxScale) {
                currentScale = maxScale;
                mScaleFactor = maxScale / origScale;
            } else if (currentScale < minScale) {
                currentScale = minScale;
                mScaleFactor = minScale / origScale;
            }

            float scaleWidth = fitWidth * currentScale;
            float scaleHeight = fitHeight * currentScale;

            // If either axis still fits inside the view, scaling is about the view centre (integer
            // halves). Otherwise it is about the pinch focus point.
            if (scaleWidth <= viewWidth || scaleHeight <= viewHeight) {
                imageMatrix.postScale(mScaleFactor, mScaleFactor, viewWidth/2, viewHeight/2);
            } else {
                imageMatrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());
            }

            clampTranslation();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            touchMode = TouchMode.NONE;
        }
    }

    /**
     * Each tap adds 1 to the scale, giving factors of 2, 1.5 and 1.333 from 1 to 4. Going past 4,
     * including from a pinched 3.5 to 4.5, resets the scale to 1 and imageMatrix to a copy of
     * baseMatrix.
     */
    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (imageMatrix != null) {
                float origScale = currentScale;
                currentScale += 1.0f;
                if (currentScale > maxScale) {
                    currentScale = minScale;
                    // reset to the base
                    imageMatrix = new Matrix(baseMatrix);
                } else {
                    float mScaleFactor = currentScale/origScale;

                    float scaleWidth = fitWidth * currentScale;
                    float scaleHeight = fitHeight * currentScale;

                    if (scaleWidth <= viewWidth || scaleHeight <= viewHeight) {
                        imageMatrix.postScale(mScaleFactor, mScaleFactor, viewWidth/2, viewHeight/2);
                    } else {
                        imageMatrix.postScale(mScaleFactor, mScaleFactor, e.getX(), e.getY());
                    }
                    clampTranslation();
                }
            }
            return true;
        }
    };
}
