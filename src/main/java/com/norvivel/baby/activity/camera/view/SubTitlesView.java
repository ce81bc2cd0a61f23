/*
 * Renders a single editable caption on a transparent SurfaceView layered above its window, and
 * bakes that caption into a saved picture. Touches go to a PhotoMatrixHelper that owns the pan and
 * zoom transform. Each change posts one DrawRunnable on the handler, which clears the surface and
 * redraws the text with that transform, scaling text size and stroke by the helper's scale. Saving
 * runs a SaveDrawingTask through TaskRunner: it loads the background set by setBackground, rotates
 * and fits it to the surface, draws the caption with the same matrix, rescales to the size
 * recorded in originalSize and writes a PNG. The outcome reaches the SaveListener via the handler,
 * and the surface size lives in static fields shared by every instance.
 */
package com.norvivel.baby.activity.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.norvivel.baby.activity.camera.data.TextEditFromType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

import app.video.ui.BitmapLoader;
import app.video.ui.PhotoMatrixHelper;
import app.video.ui.ViewUtils;

import util.Logger;
import util.AppUtils;
import util.StoragePaths;
import util.TaskRunner;

public class SubTitlesView extends SurfaceView implements SurfaceHolder.Callback {
    public static final String TAG = "SubTitlesView";

    /**
     * Static, so every instance reads and writes the same size. The surface callbacks only raise
     * these values with Math.max, so they hold the largest size seen: 1080x1920 followed by
     * 1080x1700 leaves the height at 1920.
     */
    private static int surfaceHeight;
    private static int surfaceWidth;
    /**
     * Created on the constructing thread, so both drawing and the save-result callback run on that
     * thread's looper.
     */
    private final Handler handler = new Handler();
    private final Paint clearPaint = new Paint();
    /**
     * One shared instance, so removeCallbacks can find and drop a queued draw before another is
     * posted.
     */
    private final DrawRunnable drawRunnable = new DrawRunnable();
    /**
     * Holds the stroke paint, text paint and matrix used for on-screen drawing; drawFrame holds
     * its monitor while drawing the title.
     */
    private final PaintHolder paints = new PaintHolder();
    private float rotation;
    private int titleColor;
    private String title;
    private int defaultLargeTextSize;
    private int defaultTextSize;
    private String bgPath;
    /**
     * The caption box in surface coordinates before zoom. drawTitle works on a copy, so only
     * setupTitleRectF moves it.
     */
    private RectF titleRect;
    private boolean isEditing;
    private SaveDrawingTask savingTask;
    private SaveListener saveListener;
    private SurfaceHolder surfaceHolder;
    private float textSize;
    private float strokeWidth;
    private PhotoMatrixHelper editor;
    /**
     * Never changed after construction, so it stays the identity matrix when the caption bitmap is
     * drawn onto the background.
     */
    private final Matrix displayMatrix;

    /**
     * Both constructors set the same defaults: a 14 dp text size, a 1 dp stroke, a placeholder
     * title and editing off. They then create the surface and the helper before the paints.
     */
    public SubTitlesView(Context context) {
        super(context);
        this.titleRect = new RectF();
        this.defaultLargeTextSize = (int)ViewUtils.dpToPx(32.0F);
        this.defaultTextSize = (int)ViewUtils.dpToPx(14.0F);
        this.textSize = (float)this.defaultTextSize;
        this.strokeWidth = ViewUtils.dpToPx(1.0F);
        this.displayMatrix = new Matrix();
        this.isEditing = false;
        this.title = "請輸入";
        this.initSurface();
        this.initPaints();
    }

    public SubTitlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.titleRect = new RectF();
        this.defaultLargeTextSize = (int)ViewUtils.dpToPx(32.0F);
        this.defaultTextSize = (int)ViewUtils.dpToPx(14.0F);
        this.textSize = (float)this.defaultTextSize;
        this.strokeWidth = ViewUtils.dpToPx(1.0F);
        this.displayMatrix = new Matrix();
        this.isEditing = false;
        this.title = "請輸入";
        this.initSurface();
        this.initPaints();
    }

    /**
     * Falls back to the helper's base matrix when no current matrix exists yet, so drawing always
     * has a transform.
     */
    private Matrix getScaleMatrix() {
        return this.editor.getCurrentMatrix() != null ? this.editor.getCurrentMatrix() : this.editor.getBaseMatrix();
    }

    /**
     * Stroke width grows with zoom, for example a 3 px stroke at scale 2 gives 6 px.
     */
    private float getStrokeByMatrix() {
        return this.strokeWidth * this.getSaveScale();
    }

    /**
     * The color and width set here are replaced by titleColor and the scaled stroke each time
     * drawTitle runs.
     */
    private Paint getStrokePaint() {
        Paint paint = new Paint(4);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(-1);
        paint.setStrokeWidth(this.strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        return paint;
    }

    /**
     * Centered alignment makes the x passed to drawText the middle of the text, which drawTitle
     * relies on.
     */
    private TextPaint getTextPaint() {
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setColor(-1);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(this.textSize);
        return paint;
    }

    private float getTextSizeByMatrix() {
        return this.textSize * this.getSaveScale();
    }

    /**
     * Keeps rect.left and top, and sets right and bottom from the scaled text. Width is the
     * measured text plus two strokes and height is the scaled text size plus two strokes, so 200
     * px of text with a 4 px stroke gives a width of 208.
     */
    private void measureTitleRect(RectF rect, TextPaint textPaint) {
        int width = (int)((float)(textPaint.measureText(this.title)) + this.getStrokeByMatrix() * 2.0F);
        int height = (int)((float)this.getTextSizeByMatrix() + this.getStrokeByMatrix() * 2.0F);
        rect.right = rect.left + (float)width;
        rect.bottom = rect.top + (float)height;
    }

    /**
     * Spins, yielding the thread on each pass, until System.currentTimeMillis minus startTime
     * reaches interval. The caller's thread stays busy rather than sleeping.
     */
    private void waitElapsed(long startTime, long interval) {
        while(true) {
            long now = System.currentTimeMillis();
            if (now - startTime >= interval) {
                return;
            }

            Thread.yield();
        }
    }

    /**
     * Centers the box on the surface using the text paint's current size: with surfaceWidth 1080
     * and a width of 200, the left edge is 440 and the right is 640. The helper then receives the
     * truncated box and surface sizes so it can lay out its transform around them.
     */
    private void setupTitleRectF(String text) {
        float width = this.paints.textPaint.measureText(text) + this.getStrokeByMatrix();
        float height = (float)this.getTextSizeByMatrix() + this.getStrokeByMatrix();
        this.titleRect.left = AppUtils.divide(surfaceWidth, 2.0F) - width * 1.0F / 2.0F;
        this.titleRect.top = AppUtils.divide(surfaceHeight, 2.0F) - height / 2.0F;
        RectF rect = this.titleRect;
        rect.right = rect.left + width;
        rect = this.titleRect;
        rect.bottom = rect.top + height;
        this.editor.layoutTitle((int)width, (int)height, surfaceWidth, surfaceHeight);
    }

    /**
     * Skips the frame when lockCanvas gives null, as it does when no valid surface exists.
     */
    private void drawFrame() {
        Canvas canvas = this.surfaceHolder.lockCanvas();
        if (canvas != null) {
            // The CLEAR transfer mode wipes the previous frame to full transparency, so an old
            // caption position does not remain on screen.
            canvas.drawPaint(this.clearPaint);
            this.paints.matrix = this.getScaleMatrix();
            synchronized(this.paints) {
                // An empty or null title becomes "" so drawText always receives a string.
                if (TextUtils.isEmpty(this.title)) {
                    this.title = "";
                }

                this.drawTitle(canvas, this.paints.strokePaint, this.paints.textPaint, this.paints.matrix, this.isEditing);
            }

            canvas.save();
            canvas.restore();
            this.surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Sets the given paints to titleColor and the zoom-scaled size and stroke, and sizes a copy of
     * titleRect to the text. It then replaces the canvas transform with matrix, so box and text
     * follow the helper's pan and zoom. The rounded frame appears only when drawFrame is set and
     * the title is not empty; saving passes false, so the frame stays off the output.
     */
    private void drawTitle(Canvas canvas, Paint strokePaint, TextPaint textPaint, Matrix matrix, boolean drawFrame) {
        RectF rect = new RectF(this.titleRect);
        strokePaint.setColor(this.titleColor);
        strokePaint.setStrokeWidth(this.getStrokeByMatrix());
        textPaint.setColor(this.titleColor);
        textPaint.setTextSize(this.getTextSizeByMatrix());
        this.measureTitleRect(rect, textPaint);
        canvas.setMatrix(matrix);
        if (drawFrame && !TextUtils.isEmpty(this.title)) {
            canvas.drawRoundRect(rect, 5.0F, 5.0F, strokePaint);
        }

        // x is the box center nudged left by half a stroke, and with centered alignment the text's
        // middle lands there; y is the baseline, placed four strokes below the box center.
        canvas.drawText(this.title, rect.centerX() - this.getStrokeByMatrix() * 0.5F, rect.centerY() + this.getStrokeByMatrix() * 4.0F, textPaint);
    }

    private void initPaints() {
        this.paints.strokePaint = this.getStrokePaint();
        this.paints.textPaint = this.getTextPaint();
        this.paints.matrix = new Matrix();
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Uses a software layer and on-top Z order so the transparent surface shows through to the
     * window below. The view registers itself for surface callbacks, and the helper is created in
     * Shape mode and initialized before any touch reaches it.
     */
    private void initSurface() {
        this.setLayerType(LAYER_TYPE_SOFTWARE, new Paint());
        this.surfaceHolder = this.getHolder();
        this.surfaceHolder.setFormat(-2);
        this.surfaceHolder.addCallback(this);
        this.setZOrderOnTop(true);
        this.editor = new PhotoMatrixHelper(this.getContext(), PhotoMatrixHelper.Mode.Shape);
        this.editor.init();
    }

    private void applyScale(float scale) {
        this.editor.setScaleValue(scale);
    }

    /**
     * Only the saving task reads these: path is the image loaded as background, and rotation is
     * the degrees it is turned before fitting.
     */
    public void setBackground(String path, float rotation) {
        this.bgPath = path;
        this.rotation = rotation;
    }

    /**
     * Drops queued draws from both the handler and the view's own queue.
     */
    public void cancelPendingDraws() {
        this.handler.removeCallbacks(this.drawRunnable);
        this.handler.removeCallbacks((Runnable)null);
        this.removeCallbacks(this.drawRunnable);
        this.removeCallbacks((Runnable)null);
    }

    /**
     * Copies the helper's current matrix into a new nine-element array.
     */
    public float[] getMatrixValues() {
        float[] values = new float[9];
        this.editor.getCurrentMatrix().getValues(values);
        return values;
    }

    /**
     * A scale of zero is treated as 1, so text size and stroke never shrink to nothing.
     */
    public float getSaveScale() {
        float scale = this.editor.getScale();
        if (scale == 0.0F) {
            scale = 1.0F;
        }

        return scale;
    }

    public int getTitleColor() {
        return this.titleColor;
    }

    public float getTitleTextSize() {
        return this.textSize;
    }

    /**
     * Every event goes to the helper to update pan and zoom, then a redraw is queued. Returning
     * true keeps the rest of each gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.editor.onTouch(event);
        this.requestRedraw();
        return true;
    }

    /**
     * Sets the helper's zoom directly, then redraws.
     */
    public void setScale(float scale) {
        this.applyScale(scale);
        this.requestRedraw();
    }

    /**
     * Only read at the next drawFrame, which this method does not request.
     */
    public void setIsEditing(boolean editing) {
        this.isEditing = editing;
    }

    /**
     * An empty title leaves the box where it was; a non-empty one recenters it at the current
     * scale before the redraw.
     */
    public void setTitle(String text) {
        this.title = text;
        if (!TextUtils.isEmpty(text)) {
            this.setupTitleRectF(this.title);
        }

        this.requestRedraw();
    }

    public void setTitleColor(int color) {
        this.titleColor = color;
        this.requestRedraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceWidth = Math.max(surfaceWidth, width);
        surfaceHeight = Math.max(surfaceHeight, height);
        this.requestRedraw();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Takes the frame size as absolute values. It recenters the box only for a non-empty title
        // when the helper is missing or exactly at scale 1, so a zoomed caption keeps its place.
        surfaceWidth = Math.max(surfaceWidth, Math.abs(holder.getSurfaceFrame().right - holder.getSurfaceFrame().left));
        surfaceHeight = Math.max(surfaceHeight, Math.abs(holder.getSurfaceFrame().bottom - holder.getSurfaceFrame().top));
        if (!TextUtils.isEmpty(this.title)) {
            PhotoMatrixHelper helper = this.editor;
            if (helper == null || helper.getScale() == 1.0F) {
                this.setupTitleRectF(this.title);
            }
        }

        this.requestRedraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cancels pending draws so none run against a surface that is gone.
        this.cancelPendingDraws();
    }

    /**
     * Removes any queued draw before posting one, so many requests in a row collapse into a single
     * frame.
     */
    public void requestRedraw() {
        this.removeCallbacks(this.drawRunnable);
        this.handler.removeCallbacks(this.drawRunnable);
        this.handler.post(this.drawRunnable);
    }

    /**
     * Replaces any previous save task with a new one for type and hands it to TaskRunner; listener
     * receives the result.
     */
    public void startSaving(TextEditFromType type, SaveListener listener) {
        this.saveListener = listener;
        this.removeCallbacks(this.drawRunnable);
        this.removeCallbacks(this.savingTask);
        this.removeCallbacks((Runnable)null);
        this.handler.removeCallbacks((Runnable)null);
        this.handler.removeCallbacks(this.savingTask);
        this.savingTask = new SaveDrawingTask(type);
        TaskRunner.execute(this.savingTask);
    }

    private class DrawRunnable implements Runnable {
        private DrawRunnable() {
        }

        @Override
        public void run() {
            // Draws one frame on the handler's thread, then calls waitElapsed before returning,
            // which keeps that thread busy.
            long startTime = SystemClock.elapsedRealtime();
            SubTitlesView.this.drawFrame();
            SubTitlesView.this.waitElapsed(startTime, 50L);
        }
    }

    /**
     * Called on the handler's thread with whether the PNG was written and the output path. The
     * path is null unless the type was PHOTO or VIDEO, and no call happens at all when no
     * background path is set.
     */
    public interface SaveListener {
        void onSaved(boolean success, String path);
    }

    private class PaintHolder {
        public Paint strokePaint;
        public TextPaint textPaint;
        public Matrix matrix;

        private PaintHolder() {
        }
    }

    private class SaveDrawingTask implements Runnable {
        private boolean success = false;
        private final BitmapLoader helper = new BitmapLoader();
        private TextEditFromType editType;
        private String outputPath;
        /**
         * These stay 0 unless rotateAndScale had to fit a too-wide background. In that case run
         * rescales the caption bitmap to these sizes so it lines up.
         */
        private int scaledWidth = 0;
        private int scaledHeight = 0;

        /**
         * Draws with fresh paints and the live scale matrix, and without the frame, so the bitmap
         * matches the on-screen caption minus its editing outline.
         */
        private void drawTitleOnto(Bitmap bitmap) {
            Paint strokePaint = SubTitlesView.this.getStrokePaint();
            TextPaint textPaint = SubTitlesView.this.getTextPaint();
            Canvas canvas = new Canvas(bitmap);
            SubTitlesView.this.drawTitle(canvas, strokePaint, textPaint, SubTitlesView.this.getScaleMatrix(), false);
            canvas.save();
            canvas.restore();
        }

        /**
         * Clears all four fixed output paths before each save, including the one about to be
         * written.
         */
        private void deleteOldFiles() {
            (new File(StoragePaths.tempPhotoFile)).delete();
            (new File(StoragePaths.tempVideoFile)).delete();
            (new File(StoragePaths.photoFile)).delete();
            (new File(StoragePaths.videoFile)).delete();
        }

        /**
         * originalSize is handed on to the helper's scaleBitmap and later read by run as the final
         * output size. Returns null when the loader gives no bitmap, which run turns into an
         * IOException.
         */
        private Bitmap createSavedBitmap(float[] originalSize) {
            String tag = SubTitlesView.TAG;
            Logger.log(tag + " SavingDrawingTask bgPath " + SubTitlesView.this.bgPath);
            Bitmap bitmap = this.helper.loadBitmap(SubTitlesView.this.bgPath, false);
            if (bitmap != null) {
                Logger.log(tag + " SavingDrawingTask getBgBitmap bitmap.getWidth " + bitmap.getWidth());
                Logger.log(tag + " SavingDrawingTask getBgBitmap bitmap.getHeight" + bitmap.getHeight());
                Bitmap result = this.rotateAndScale(originalSize, bitmap);
                result.setHasAlpha(true);
                new WeakReference(bitmap).clear();
                return result;
            } else {
                return null;
            }
        }

        /**
         * SRC_ATOP draws the caption only where the background already has pixels, and keeps the
         * background's alpha.
         */
        private Paint createDrawPaint() {
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);
            paint.setStyle(Paint.Style.FILL);
            return paint;
        }

        /**
         * Rotates with filtering, then scales. A rotated image wider than the surface is fitted
         * into the surface bounds with ViewUtils.calculateScale and its fitted size is recorded;
         * any other image goes straight to the full surface size.
         */
        private Bitmap rotateAndScale(float[] originalSize, Bitmap source) {
            Matrix matrix = new Matrix();
            matrix.postRotate(SubTitlesView.this.rotation);
            Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            Bitmap result;
            if (rotated.getWidth() > SubTitlesView.surfaceWidth) {
                float[] fitSize = ViewUtils.calculateScale(SubTitlesView.surfaceWidth, SubTitlesView.surfaceHeight, rotated.getWidth(), rotated.getHeight());
                result = this.helper.scaleBitmap(originalSize, rotated, (int)fitSize[0], (int)fitSize[1]);
                result.setHasAlpha(true);
                this.scaledWidth = (int)fitSize[0];
                this.scaledHeight = (int)fitSize[1];
                new WeakReference(rotated).clear();
                return result;
            } else {
                result = this.helper.scaleBitmap(originalSize, rotated, SubTitlesView.surfaceWidth, SubTitlesView.surfaceHeight);
                result.setHasAlpha(true);
                new WeakReference(rotated).clear();
                return result;
            }
        }

        @Override
        public void run() {
            // Nothing happens, not even a listener call, when no background path is set.
            if (!TextUtils.isEmpty(SubTitlesView.this.bgPath)) {
                // Only PHOTO and VIDEO pick an output file; other types leave outputPath null.
                switch (this.editType) {
                    case PHOTO:
                        this.outputPath = StoragePaths.photoFile;
                        break;
                    case VIDEO:
                        this.outputPath = StoragePaths.videoFile;
                        break;
                    default:
                        break;
                }

                OutputStream stream = null;
                Canvas canvas = null;
                try {
                    this.deleteOldFiles();
                    stream = new BufferedOutputStream(new FileOutputStream(this.outputPath));
                    float[] originalSize = new float[2];
                    Bitmap background = this.createSavedBitmap(originalSize);
                    if (background == null) {
                        throw new IOException("background bitmap could not be loaded");
                    }
                    String tag = SubTitlesView.TAG;
                    Logger.log(tag + " SavingDrawingTask rotationBitmap.getWidth " + background.getWidth());
                    Logger.log(tag + " SavingDrawingTask rotationBitmap.getHeight " + background.getHeight());
                    Logger.log(tag + " SavingDrawingTask original width " + originalSize[0]);
                    Logger.log(tag + " SavingDrawingTask original height " + originalSize[1]);
                    // The caption is rendered on a transparent bitmap the size of the surface, so
                    // its coordinates match the screen. When the background was fitted to a
                    // smaller size, the caption is scaled the same way below.
                    Bitmap titleBitmap = Bitmap.createBitmap(SubTitlesView.surfaceWidth, SubTitlesView.surfaceHeight, Bitmap.Config.ARGB_8888);
                    canvas = new Canvas(background);
                    this.drawTitleOnto(titleBitmap);
                    if (this.scaledWidth > 0 && this.scaledHeight > 0) {
                        Bitmap scaledTitle = this.helper.scaleBitmap((float[])null, titleBitmap, this.scaledWidth, this.scaledHeight);
                        new WeakReference(titleBitmap).clear();
                        titleBitmap = scaledTitle;
                    }

                    if (TextUtils.isEmpty(SubTitlesView.this.title)) {
                        SubTitlesView.this.title = "";
                    }

                    // displayMatrix is the identity, so the caption lands at its own pixel
                    // positions over the background.
                    canvas.setMatrix(SubTitlesView.this.displayMatrix);
                    canvas.drawBitmap(titleBitmap, 0.0F, 0.0F, this.createDrawPaint());
                    new WeakReference(titleBitmap).clear();
                    // Scales the composite back to the size recorded in originalSize before
                    // encoding.
                    Bitmap scaled = this.helper.scaleBitmap(background, (int)originalSize[0], (int)originalSize[1]);
                    scaled.setHasAlpha(true);
                    new WeakReference(background).clear();
                    Logger.log(tag + " SavingDrawingTask scaleMap.getWidth " + scaled.getWidth());
                    Logger.log(tag + " SavingDrawingTask scaleMap.getHeight" + scaled.getHeight());
                    // PNG is lossless, so the quality argument of 80 has no effect on the output.
                    scaled.compress(Bitmap.CompressFormat.PNG, 80, stream);
                    new WeakReference(scaled).clear();
                    this.success = true;
                } catch (IOException ex) {
                    ex.printStackTrace();
                    this.success = false;
                } finally {
                    if (stream != null) {
                        try {
                            stream.flush();
                            stream.close();
                        } catch (IOException ex) {
                            // A failed flush or close also counts as a failure, even when encoding
                            // succeeded.
                            this.success = false;
                            ex.printStackTrace();
                        }
                    }

                    if (canvas != null) {
                        canvas.save();
                        canvas.restore();
                    }

                    // Report the result on the main thread, whatever happened above.
                    SubTitlesView.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (SubTitlesView.this.saveListener != null) {
                                SubTitlesView.this.saveListener.onSaved(SaveDrawingTask.this.success, SaveDrawingTask.this.outputPath);
                            }

                            // Ends the task with TaskRunner and removes this runnable from the
                            // handler once the listener has been told.
                            TaskRunner.cancel(SubTitlesView.this.savingTask);
                            SubTitlesView.this.handler.removeCallbacks(this);
                        }
                    });
                }
            }
        }

        /**
         * The type chosen here decides the output path in run.
         */
        private SaveDrawingTask(TextEditFromType type) {
            this.editType = type;
        }
    }
}
