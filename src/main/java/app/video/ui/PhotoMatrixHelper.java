/*
 * Places one overlay on a view through two matrices: a fit method sets the base matrix and copies
 * it into the current matrix, and onTouch then changes only the current matrix by drags and
 * pinches. Callers draw with getCurrentMatrix. The pinch limit is measured against the base
 * matrix, so a fit must run before gestures, and init must run to create the pinch detector. The
 * separate scale value changes only through setScaleValue and never alters either matrix.
 */
package app.video.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Placement of an overlay through a Matrix: the base matrix fits the overlay (a frame, a mark or
 * the title box) and the current matrix adds the user's drag and pinch on top. In Shape mode the
 * zoom buttons set a separate scale value, which the title uses for its text and stroke size.
 */
public class PhotoMatrixHelper {

    public enum Mode {
        /** A frame or mark image over the photo */
        Photo,
        /** The text title drawn by SubTitlesView */
        Shape
    }

    /**
     * These limits apply both to the pinch, as a ratio of current to base scale, and to the
     * zoom-button value.
     */
    private static final float MIN_SCALE = 0.25f;
    private static final float MAX_SCALE = 4.0f;

    private final Context context;
    private final Mode mode;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix currentMatrix = new Matrix();
    private final float[] values = new float[9];
    /**
     * This is the finger position at the previous drag step. Each move translates by the distance
     * from it and then replaces it.
     */
    private final PointF lastPoint = new PointF();
    private final RectF titleBounds = new RectF();
    private int surfaceWidth;
    /**
     * Both stay 0 until layoutTitle runs, and a zero width turns the Shape drag limit off.
     */
    private int surfaceHeight;
    private ScaleGestureDetector scaleDetector;
    private TouchMode touchMode = TouchMode.NONE;
    private float scale = 1.0f;

    public PhotoMatrixHelper(Context context, Mode mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Must run before the first touch: it resets both matrices and the scale value and creates the
     * pinch detector.
     */
    public void init() {
        baseMatrix.reset();
        currentMatrix.reset();
        scale = 1.0f;
        touchMode = TouchMode.NONE;
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The pinch keeps the overlay between a quarter and four times its fitted size
                float total = getMatrixScale(currentMatrix) / getMatrixScale(baseMatrix) * factor;
                // A step that would leave the range is dropped whole, not cut to the limit.
                // Example: base 0.5, current 1.8 and factor 1.2 give 4.32, so nothing changes.
                // Returning true still makes the detector discard that movement instead of
                // accumulating it.
                if (total < MIN_SCALE || total > MAX_SCALE) {
                    return true;
                }
                // Scaling about the focus point keeps the spot between the fingers still.
                currentMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public Matrix getBaseMatrix() {
        return baseMatrix;
    }

    public Matrix getCurrentMatrix() {
        return currentMatrix;
    }

    /**
     * The scale value set by the zoom buttons; 1 until they are used.
     */
    public float getScale() {
        return scale;
    }

    private float getMatrixScale(Matrix matrix) {
        matrix.getValues(values);
        float scaleX = values[Matrix.MSCALE_X];
        float skewY = values[Matrix.MSKEW_Y];
        // This is the length of the first matrix column, so rotation does not change it; a matrix
        // that only scales by 2 gives 2. Zero becomes 1, so onScale never divides by zero.
        float result = (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
        return result == 0 ? 1 : result;
    }

    /**
     * A frame covers the whole view.
     */
    public void fitFrame(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        baseMatrix.setRectToRect(new RectF(0, 0, bitmapWidth, bitmapHeight),
                new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.FILL);
        currentMatrix.set(baseMatrix);
    }

    /**
     * A mark is fitted inside the view, shrunk by scale and centred. Example: a 1024x768 mark in a
     * 1000x750 view at 0.25 is drawn about 244x183.
     */
    public void fitMark(int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight, float scale) {
        // The smaller axis ratio makes the mark fit both ways. Example: a 200x100 mark in a
        // 400x400 view at 0.5 gives min(2, 4) x 0.5 = 1, so it is drawn at 200x100 and moved by
        // (100, 150).
        float fit = Math.min((float) viewWidth / bitmapWidth, (float) viewHeight / bitmapHeight) * scale;
        baseMatrix.reset();
        baseMatrix.postScale(fit, fit);
        baseMatrix.postTranslate((viewWidth - bitmapWidth * fit) / 2f, (viewHeight - bitmapHeight * fit) / 2f);
        currentMatrix.set(baseMatrix);
    }

    /**
     * Records the title box, which SubTitlesView lays out centred on the surface. Dragging then
     * keeps the box's centre on the surface.
     */
    public void layoutTitle(int width, int height, int surfaceWidth, int surfaceHeight) {
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        titleBounds.set((surfaceWidth - width) / 2f, (surfaceHeight - height) / 2f,
                (surfaceWidth + width) / 2f, (surfaceHeight + height) / 2f);
    }

    /**
     * Zoom buttons: adds delta (e.g. 0.25 or -0.25) to the scale value, kept between 0.25 and 4.
     */
    public void setScaleValue(float delta) {
        // Example: 3.9 plus 0.25 gives 4.15, which is stored as 4.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale + delta));
    }

    /**
     * One finger drags the overlay, two fingers pinch it.
     */
    public void onTouch(MotionEvent event) {
        if (scaleDetector != null) {
            // Every event reaches the detector first, whatever the touch mode, so pinches work
            // while the switch below handles only drags. Before init there is no detector and only
            // drags happen.
            scaleDetector.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastPoint.set(event.getX(), event.getY());
                touchMode = TouchMode.DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends the drag, so moves stop translating while the detector
                // scales.
                touchMode = TouchMode.ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == TouchMode.DRAG) {
                    float dx = event.getX() - lastPoint.x;
                    float dy = event.getY() - lastPoint.y;
                    // In Shape mode the step is cut so the title's mapped centre stays inside the
                    // surface. Example: with the centre at x = 50, dx = -80 becomes -50, leaving
                    // the centre on the left edge.
                    if (mode == Mode.Shape && surfaceWidth > 0) {
                        float[] center = {titleBounds.centerX(), titleBounds.centerY()};
                        currentMatrix.mapPoints(center);
                        dx = Math.max(-center[0], Math.min(surfaceWidth - center[0], dx));
                        dy = Math.max(-center[1], Math.min(surfaceHeight - center[1], dy));
                    }
                    currentMatrix.postTranslate(dx, dy);
                    lastPoint.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a pinch the remaining finger does not drag until it is put down again
                touchMode = TouchMode.NONE;
                break;
        }
    }
}
