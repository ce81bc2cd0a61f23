/*
 * Plays an array of EffectFileMap entries on a SurfaceView as a slide show, drawing one image file
 * per step. Callers set the frames and effect first, then the delays, then a play state. With
 * Play, PlayIndexRunnable draws each entry's background. For effect NONE it then schedules the
 * next entry after calmDelayTime; for any other effect it hands off to EffectFrameRunnable, which
 * steps through that entry's effect files before moving on. Every scheduling method cancels
 * pending runnables first, so at most one chain is queued, and each runnable stops once playState
 * is no longer Play.
 */
package com.norvivel.baby.activity.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;

import app.slideshow.EffectFileMap;
import app.slideshow.PlayState;
import app.slideshow.TransitionEffect;

import util.AppUtils;
import util.Logger;

import app.video.ui.BitmapLoader;

public class SlideShowView extends SurfaceView implements SurfaceHolder.Callback {
    public static final String TAG = "SlideShowView";
    /**
     * Created on the thread that builds the view, so every runnable and every draw runs on that
     * thread's looper.
     */
    private final Handler handler = new Handler();
    private Paint clearPaint = new Paint(), bitmapPaint = new Paint();
    private FirstFrameRunnable firstFrameRunnable = new FirstFrameRunnable();
    private BitmapLoader bitmapLoader = new BitmapLoader();
    private MatrixHolder matrixHolder = new MatrixHolder();
    private Matrix frameMatrix = new Matrix();
    private Matrix transformMatrix = new Matrix();
    private EffectFrameRunnable effectRunnable;
    private PauseRedrawRunnable redrawRunnable;
    private PlayIndexRunnable playRunnable;
    private SurfaceHolder holder;
    private Canvas canvas;
    /**
     * These are static, so every instance shares the size. Surface callbacks set it, and the
     * bitmap loader uses it as the target size.
     */
    private static int surfaceWidth, surfaceHeight;
    private PlayListener playListener;
    private PlayState playState = PlayState.Pause;
    private String currentPath = "";
    private EffectFileMap currentFrame;
    private EffectFileMap[] frames;

    /**
     * currentIndex is the position in frames; currentFrameIndex is the position within that
     * entry's list of effect files.
     */
    private int currentIndex, currentFrameIndex;
    private TransitionEffect effectType = TransitionEffect.NONE;
    /**
     * effectDelayTime is the base gap in milliseconds between effect files. calmDelayTime is how
     * long a background stays on screen; it is zero until setDelayTimeByTimeAndFrameCount sets it.
     */
    private long effectDelayTime = 100L, calmDelayTime;

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideShowView(Context context) {
        super(context);
        init();
    }

    private long getEffectDelayTimeDelta() {

        // The count comes from the second entry's file list for the current effect. With fewer
        // than two frames, or no files for that effect, the result is zero. Example: 4 files give
        // 100 / 4 = 25.
        int frameCount = AppUtils.isNotEmpty(frames) && frames.length >= 2 && AppUtils.isNotEmpty(frames[1].pathMap.get(effectType.name())) ? frames[1].pathMap.get(effectType.name()).length : 0;

        return frameCount > 0 ? effectDelayTime / frameCount : 0L;
    }

    private long getCalmDelayTimeDelta() {

        // Always zero, so a calm wait equals calmDelayTime exactly.
        return 0L;
    }

    private void drawFrame(String filePath) {
        // lockCanvas returns null when the surface is unavailable. In that case nothing is drawn,
        // but the caller still schedules its next step.
        canvas = holder.lockCanvas();
        if (canvas != null) {
            // clearPaint uses CLEAR mode, which wipes the surface to transparent so the previous
            // image does not remain behind the new bitmap.
            canvas.drawPaint(clearPaint);
            matrixHolder.matrix = frameMatrix;

            drawFrameWithMatrix(filePath);

            canvas.save();
            canvas.restore();
            holder.unlockCanvasAndPost(canvas);
        }
    }

    private void drawBitmap(String filePath) {
        Logger.log(TAG + " drawBitmap path " + filePath);

        // The bitmap is loaded at the surface size. A null result leaves the cleared canvas blank.
        Bitmap bm = bitmapLoader.loadBitmap(filePath, surfaceWidth, surfaceHeight, false);
        if (bm != null) {
            WeakReference<Bitmap> bitmap = new WeakReference<>(bm);

            // This uses the canvas field, so it may only run inside drawFrame, between lockCanvas
            // and unlockCanvasAndPost.
            canvas.drawBitmap(bitmap.get(), new Matrix(), bitmapPaint);
            bitmap.clear();
        }
    }

    /**
     * Runs on every surface size change. While playing, it restarts the current entry at once;
     * otherwise it posts a repaint of currentPath.
     */
    private void redraw() {
        cancelPendingCallbacks();

        if (AppUtils.isNotEmpty(frames)) {
            if (currentFrame == null) {
                currentFrame = frames[0];
            }


            if (playState == PlayState.Play) {
                schedulePlayIndex(currentIndex, true);
                return;
            }

            redrawRunnable = new PauseRedrawRunnable();

            handler.post(redrawRunnable);
        }
    }

    private void scheduleCalmPlay(int playIndex) {
        cancelPendingCallbacks();

        effectRunnable = new EffectFrameRunnable(playIndex, 0);

        // The entry's effect files start at index 0, after its background has been shown for
        // calmDelayTime.
        handler.postDelayed(effectRunnable, calmDelayTime - getCalmDelayTimeDelta());
    }

    private void playFromBeginning() {
        schedulePlayIndex(0, true);
    }

    private void scheduleEffectFrame(int playIndex, int frameIndex) {
        cancelPendingCallbacks();

        effectRunnable = new EffectFrameRunnable(playIndex, frameIndex);

        // With the default 100 ms and 4 effect files this posts after 75 ms; with no files it
        // waits the full 100 ms.
        handler.postDelayed(effectRunnable, effectDelayTime - getEffectDelayTimeDelta());
    }

    private void schedulePlayIndex(int playIndex, boolean hasEffect) {
        cancelPendingCallbacks();
        playRunnable = new PlayIndexRunnable(playIndex);

        // hasEffect true posts at once; it is used for the first entry and after an effect
        // sequence ends. false waits calmDelayTime so the previous background stays visible.
        if (hasEffect) {
            handler.post(playRunnable);
        } else {
            handler.postDelayed(playRunnable, calmDelayTime - getCalmDelayTimeDelta());
        }
    }

    private void drawFrameWithMatrix(String filePath) {
        canvas.setMatrix(transformMatrix);
        drawBitmap(filePath);
    }

    private void init() {
        holder = getHolder();

        // The transparent format lets cleared areas show through. setZOrderOnTop(false) keeps the
        // surface beneath the window, so the layout's views draw over it.
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);
        setZOrderOnTop(false);

        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Every scheduling call and state change passes through here first, which keeps playback to a
     * single chain.
     */
    public void cancelPendingCallbacks() {
        handler.removeCallbacks(playRunnable);
        handler.removeCallbacks(redrawRunnable);
        handler.removeCallbacks(effectRunnable);
        handler.removeCallbacks(firstFrameRunnable);
        handler.removeCallbacks(null);
        removeCallbacks(null);
    }

    /**
     * Reserves 1000 ms for each transition between frameCount images and splits the remaining
     * time. Example: timeSum 10000 and frameCount 5 give an extra of 4000 and a timeDelta of 6000,
     * so calmDelayTime is 2000 for NONE and 1200 for any other effect. A frameCount of 0 is
     * treated as 1. Because this reads effectType, call setFramesAndEffect first. A small timeSum
     * can make the value negative, and postDelayed then runs the runnable at once.
     */
    public void setDelayTimeByTimeAndFrameCount(int timeSum, int frameCount) {

        Logger.log(TAG + " setDelayTimeByTimeAndFrameCount frameCount before " + frameCount);

        frameCount = frameCount == 0 ? 1 : frameCount;

        long effectDelayTimeExtra = (frameCount - 1) * 1000L;
        long timeDelta = Long.parseLong(String.valueOf(timeSum)) - effectDelayTimeExtra;

        switch (effectType) {
            case NONE:
                calmDelayTime = Long.parseLong(String.valueOf(timeSum)) / frameCount;
                break;

            default:
                calmDelayTime = timeDelta / frameCount;
                break;
        }

        Logger.log(TAG + " setDelayTimeByTimeAndFrameCount endTime " + timeSum);
        Logger.log(TAG + " setDelayTimeByTimeAndFrameCount frameCount after " + frameCount);
        Logger.log(TAG + " setDelayTimeByTimeAndFrameCount effectDelayTime " + effectDelayTime);
        Logger.log(TAG + " setDelayTimeByTimeAndFrameCount calmDelayTime " + calmDelayTime);
    }

    /**
     * With a null or empty array, frames is still replaced, but the indices and currentFrame keep
     * their old values.
     */
    public void setFramesAndEffect(TransitionEffect effect, EffectFileMap[] frames, boolean redraw) {
        this.effectType = effect;
        this.frames = frames;

        if (AppUtils.isNotEmpty(frames)) {
            currentIndex = 0;
            currentFrameIndex = 0;
            currentFrame = frames[0];
        }

        if (redraw) {
            showFirstFrame();
        }
    }

    /**
     * Cancelling first stops the previous chain even when redraw is false. Pause resets
     * currentPath to the first background. Play notifies the listener before scheduling, and
     * restarts from the first entry only when redraw is true.
     */
    public void setPlayState(PlayState playState, boolean redraw) {
        this.playState = playState;
        cancelPendingCallbacks();

        switch (playState) {
            case Pause:

                if (AppUtils.isNotEmpty(frames)) {
                    currentPath = frames[0].bgPath;
                }
                if (redraw) {
                    showFirstFrame();
                }

                if (getPlayListener() != null) {
                    getPlayListener().onPause();
                }

                break;

            case Play:


                if (getPlayListener() != null) {
                    getPlayListener().onPlay();
                }
                if (redraw) {
                    playFromBeginning();
                }
                break;
        }
    }

    public void stopPlayback() {
        cancelPendingCallbacks();
        removeCallbacks(null);
    }

    public PlayListener getPlayListener() {
        return playListener;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public static abstract class PlayListener {
        public abstract void onPlay();

        public abstract void onPause();

        public abstract void onFinished();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A size change redraws at the new size.
        surfaceWidth = width;
        surfaceHeight = height;
        redraw();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Takes the size from the surface frame; surfaceChanged later overwrites it with the
        // reported width and height.
        surfaceWidth = Math.abs(holder.getSurfaceFrame().right - holder.getSurfaceFrame().left);
        surfaceHeight = Math.abs(holder.getSurfaceFrame().bottom - holder.getSurfaceFrame().top);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stopping here keeps queued runnables from trying to draw on a surface that is gone.
        stopPlayback();
    }

    public void showFirstFrame() {

        cancelPendingCallbacks();

        handler.post(firstFrameRunnable);
    }

    /**
     * Resets both indices to zero, so a later pause repaint or restart begins from the first
     * entry's background.
     */
    private class FirstFrameRunnable implements Runnable {

        @Override
        public void run() {
            if (AppUtils.isNotEmpty(frames)) {
                currentFrame = frames[0];
                currentPath = currentFrame.bgPath;
                currentIndex = 0;
                currentFrameIndex = 0;

                drawFrame(currentPath);
            }

            handler.removeCallbacks(null);
        }
    }

    private class PlayIndexRunnable implements Runnable {
        private int index;

        public PlayIndexRunnable(int frameIndex) {
            this.index = frameIndex;
        }

        @Override
        public void run() {
            if (playState == PlayState.Play) {
                if (AppUtils.isNotEmpty(frames)) {
                    currentFrame = frames[index];
                    currentIndex = index;
                    currentPath = currentFrame.bgPath;

                    drawFrame(currentPath);

                    // With NONE, each entry shows only its background for calmDelayTime. Any other
                    // effect shows the background and then its effect files.
                    switch (effectType) {
                        case NONE:

                            int nextIndex = currentIndex + 1;

                            if (nextIndex < frames.length) {
                                schedulePlayIndex(nextIndex, false);
                            } else {

                                // After the last entry the view returns to the first image and
                                // reports completion; playState stays Play.
                                showFirstFrame();

                                if (getPlayListener() != null) {
                                    getPlayListener().onFinished();
                                }
                            }
                            break;

                        default:

                            // The effect sequence for this same entry starts after calmDelayTime.
                            scheduleCalmPlay(currentIndex);
                            break;
                    }
                } else {
                    cancelPendingCallbacks();
                }
            } else {
                cancelPendingCallbacks();
            }
        }
    }

    private class MatrixHolder {
        public Matrix matrix;
    }

    /**
     * Repaints the current path only while paused; redraw uses it after a surface change.
     */
    private class PauseRedrawRunnable implements Runnable {

        @Override
        public void run() {
            if (playState == PlayState.Pause && currentFrame != null) {

                drawFrame(currentPath);
            }

            handler.removeCallbacks(null);
        }
    }

    private class EffectFrameRunnable implements Runnable {
        private int index;
        private int frameIndex;

        public EffectFrameRunnable(int index, final int frameIndex) {
            this.index = index;
            this.frameIndex = frameIndex;
        }

        @Override
        public void run() {
            if (playState == PlayState.Play) {
                if (AppUtils.isNotEmpty(frames)) {

                    currentFrame = frames[index];
                    currentIndex = index;
                    currentFrameIndex = frameIndex;
                    // The path is this entry's file at position frameIndex for the current effect.
                    currentPath = currentFrame.getFilePath(effectType, currentFrameIndex);

                    drawFrame(currentPath);

                    final int frameCount = currentFrame.getFileCount(effectType);

                    Logger.log(TAG + " DrawEffectRunnable frameCount " + frameCount);
                    Logger.log(TAG + " DrawEffectRunnable currentPlayIndex " + currentIndex);
                    Logger.log(TAG + " DrawEffectRunnable currentFrameIndex " + currentFrameIndex);

                    final int nextFrameIndex = currentFrameIndex + 1;
                    // Example with 3 files: frame indices 0, 1 and 2 are drawn, then
                    // nextFrameIndex 3 ends the sequence.
                    if (nextFrameIndex < frameCount) {
                        scheduleEffectFrame(currentIndex, nextFrameIndex);
                    } else {
                        // The outcome depends on whether another entry follows. If it does, that
                        // entry's background is posted at once; otherwise playback finishes.
                        if (nextFrameIndex >= frameCount && (currentIndex + 1) < frames.length) {

                            int nextIndex = currentIndex + 1;
                            schedulePlayIndex(nextIndex, true);

                        } else {

                            showFirstFrame();

                            if (getPlayListener() != null) {
                                getPlayListener().onFinished();
                            }
                        }
                    }
                } else {
                    cancelPendingCallbacks();
                }
            } else {
                cancelPendingCallbacks();
            }
        }
    }
}
