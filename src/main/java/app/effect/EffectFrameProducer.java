package app.effect;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileLoader;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.manager.data.GalleryImages;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentSkipListMap;

import app.api.DownloadManager;
import app.slideshow.EffectFileMap;
import app.slideshow.TransitionEffect;
import app.video.ui.BitmapLoader;
import util.AppUtils;
import util.LongComparator;
import util.Logger;
import util.StoragePaths;
import util.TaskRunner;

/**
 * Renders the 1024x768 JPEG frames of a slideshow transition effect into the cache directory.
 */
public class EffectFrameProducer {
    protected String tag = getClass().getSimpleName();
    /**
     * Ten blend weights, one per frame index 0 to 9, read by transformFrame; frame 0 uses 0.1 and
     * frame 9 uses 0.99, and the steps between them are uneven.
     */
    private final float[] fadeCurve = {0.1f, 0.13f, 0.19f, 0.64f, 0.72f, 0.82f, 0.85f, 0.91f, 0.97f, 0.99f};

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs the
     * producer; progress text and the onFramesReady callbacks run there.
     */
    private final Handler handler = new Handler();
    private final BitmapLoader imageLoader = new BitmapLoader();

    private JActivity activity;
    private DownloadManager helper;

    private ArrayList images;
    private EffectListener listener;
    /**
     * Slot key from buildFrameKey to EffectFileMap, written by the running tasks and read from the
     * handler thread. Its iteration order comes from LongComparator, and that order decides the
     * order of getAllFileMaps and the entry that getCoverPath picks.
     */
    private ConcurrentSkipListMap effectFrames = new ConcurrentSkipListMap<>(new LongComparator());
    /**
     * Effect name to success flag. renderAllFrames returns at once when its effect's flag is true,
     * and each finished task sets its effect's flag to true before notifying the listener.
     */
    private ConcurrentSkipListMap<String, Boolean> finishedEffects = new ConcurrentSkipListMap<>();
    /**
     * Acquired in each produce method and released in the completion runnable that the started
     * task posts to the handler.
     */
    private final WakeLockHelper effectGuard = new WakeLockHelper();

    /**
     * Last task started by each produce method; starting a new task of the same kind first passes
     * the old one to TaskRunner.cancel.
     */
    private FrameByEffectTask frameTask;
    private CoverEffectTask coverTask;
    private ReplaceFirstFrameTask firstFrameTask;

    /**
     * Receives an empty string when produceCover is given no path, otherwise the downloaded file's
     * path.
     */
    public interface CoverCallback {
        void onCoverReady(String coverPath);
    }

    /**
     * onPrepare is called synchronously by the produce methods before the task starts;
     * onFramesReady is posted to the handler after the task finishes and receives every entry of
     * effectFrames.
     */
    public interface EffectListener {
        void onPrepare();

        void onFramesReady(TransitionEffect type, boolean requested, boolean play, EffectFileMap[] frameData);
    }

    /**
     * Keeps a reference to the given images list rather than a copy, so clearAll empties the
     * caller's list and later changes made by the caller are seen here.
     */
    public EffectFrameProducer(JActivity activity, ArrayList images, EffectListener listener) {
        this.activity = activity;
        this.images = images;
        this.listener = listener;
        helper = new DownloadManager();
    }

    /**
     * Uses the following slot, itemIndex + 1, as the image that the fade blends toward.
     */
    private void fadeEffectFrames(TransitionEffect type, int itemIndex, int itemCount, boolean hasCover, Paint paint, boolean hasResult) {
        fadeEffectFrames(type, itemIndex, itemCount, hasCover, paint, hasResult, itemIndex + 1);
    }

    /**
     * Writes ten JPEG frames for one slot. In each frame the slot's background is faded by
     * transformFrame, and from frame 4 on that faded frame is drawn over the next slot's
     * background with paint. Frames are rebuilt when the slot has no paths for this effect or when
     * photoIndex is 0; otherwise the stored paths are kept. The slot's EffectFileMap is put back
     * at the end in every case, because getFrameData may return a new map that is not stored.
     */
    private void fadeEffectFrames(TransitionEffect type, int photoIndex, int photoCount, boolean hasCover, Paint paint, boolean hasResult, int photoNextIndex) {
        String[] framePaths = null;
        Bitmap nextBitmap = null;
        EffectFileMap frameData = getFrameData(photoIndex, hasCover);

        if (null == frameData.pathMap.get(type.name())
                || photoIndex == 0) {
            framePaths = new String[10];
            // When the background cannot be loaded, no frames are written and the slot keeps its
            // previous paths and flag.
            Bitmap bitmap = imageLoader.loadBitmap(frameData.bgPath, 1024, 768, false);
            if (null != bitmap) {
                Reference<Bitmap> reference = new WeakReference<>(bitmap);
                // There is no next image for the last slot, when the next slot has no entry, or
                // when its background fails to load; in those cases every frame is written alone.
                if (photoNextIndex < photoCount) {
                    EffectFileMap fileMap = (EffectFileMap) effectFrames.get(buildFrameKey(photoNextIndex, hasCover));
                    if (null != fileMap) {
                        nextBitmap = imageLoader.loadBitmap(fileMap.bgPath, 1024, 768, false);
                    }
                }

                // File names follow buildFrameFileName; for example FADE_IN, photoIndex 0, frame
                // 3, without cover gives part_1_FADE_IN_03.jpeg under CACHE_DIR.
                for (int i = 0; i < 10; i++) {
                    String fileName = buildFrameFileName(type, photoIndex, i, hasCover);
                    String filePath = StoragePaths.CACHE_DIR + fileName;
                    framePaths[i] = filePath;

                    OutputStream output = null;
                    try {
                        output = new BufferedOutputStream(
                                new FileOutputStream(filePath));
                        // For the fades, transformFrame changes the alpha of the loaded bitmap in
                        // place and returns it when that bitmap is mutable.
                        Bitmap frame = transformFrame(type, (Bitmap) reference.get(), i);
                        Reference pending = new WeakReference(frame);
                        // later frames are blended over the next photo
                        if (null != nextBitmap
                                && i > 3) {
                            // With the DARKEN paint the tasks pass for fades, drawing the next
                            // photo onto the empty ARGB canvas copies it unchanged, because a
                            // fully transparent destination leaves the source as it is; the faded
                            // frame is then darkened into it.
                            Bitmap resultImage = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
                            Reference canvasRef = new WeakReference(resultImage);
                            Canvas mCanvas = new Canvas((Bitmap) canvasRef.get());
                            mCanvas.drawBitmap(nextBitmap, 0, 0, paint);
                            mCanvas.drawBitmap((Bitmap) pending.get(), 0, 0, paint);
                            ((Bitmap) canvasRef.get()).compress(Bitmap.CompressFormat.JPEG, 80, output);

                            canvasRef.clear();
                        } else
                            ((Bitmap) pending.get()).compress(Bitmap.CompressFormat.JPEG, 80, output);
                        pending.clear();
                        // Overwritten on every frame, so the flag stored below reflects only the
                        // last frame written.
                        hasResult = true;

                    } catch (IOException e) {
                        Logger.error(e.getMessage());
                        hasResult = false;
                    } finally {
                        if (null != output) {
                            try {
                                output.flush();
                                output.close();
                            } catch (IOException e) {
                                Logger.error(e.getMessage());
                                hasResult = false;
                            }
                        }
                    }
                }

                if (null != nextBitmap) {
                    new WeakReference<>(nextBitmap).clear();
                }

                // Paths for all ten frames are recorded even when an IOException occurred on some
                // of them.
                finishedEffects.put(type.name(), hasResult);
                frameData.pathMap.put(type.name(), framePaths);
                reference.clear();
            }
        }

        effectFrames.put(buildFrameKey(photoIndex, hasCover), frameData);
    }

    /**
     * Transitions toward the following slot, eventIndex + 1.
     */
    private void applyEffectFrames(TransitionEffect eventType, int eventIndex, int eventCount, boolean eventFlag, boolean eventReusable) {
        applyEffectFrames(eventType, eventIndex, eventCount, eventFlag, eventReusable, eventIndex + 1);
    }

    /**
     * Writes ten JPEG frames, each a growing crop of the next slot's background from
     * transformFrame drawn over the full current background on a new 1024x768 canvas. Nothing is
     * written for the last slot (eventNextIndex not below eventCount) or when either background
     * fails to load. It follows the same rebuild rule as fadeEffectFrames and puts the slot entry
     * back in every case.
     */
    private void applyEffectFrames(TransitionEffect eventType, int eventIndex, int eventCount, boolean eventFlag, boolean eventReusable, int eventNextIndex) {
        String[] framePaths = null;
        Reference nextBitmapRef;
        EffectFileMap frameData = getFrameData(eventIndex, eventFlag);
        if (null == frameData.pathMap.get(eventType.name())
                || eventIndex == 0) {
            framePaths = new String[10];
            if (eventNextIndex < eventCount) {
                EffectFileMap fileMap = (EffectFileMap) effectFrames.get(buildFrameKey(eventNextIndex, eventFlag));
                Bitmap bitmap = imageLoader.loadBitmap(frameData.bgPath, 1024, 768, false);
                Reference bitmapRef = new WeakReference(bitmap);
                Bitmap nextBitmap = null != fileMap ? imageLoader.loadBitmap(fileMap.bgPath, 1024, 768, false) : null;
                nextBitmapRef = new WeakReference(nextBitmap);
                if (null != bitmap
                        && null != nextBitmap) {
                    for (int i = 0; i < 10; i++) {
                        String fileName = buildFrameFileName(eventType, eventIndex, i, eventFlag);
                        String filePath = StoragePaths.CACHE_DIR + fileName;
                        framePaths[i] = filePath;

                        OutputStream output = null;
                        try {
                            output = new BufferedOutputStream(new FileOutputStream(filePath));
                            // the next photo slides in over the current one
                            Bitmap frame = transformFrame(eventType, nextBitmap, i);
                            Reference pending = new WeakReference(frame);
                            Bitmap resultImage = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
                            Reference canvasRef = new WeakReference(resultImage);
                            Canvas mCanvas = new Canvas((Bitmap) canvasRef.get());

                            if (null != bitmapRef.get())
                                mCanvas.drawBitmap((Bitmap) bitmapRef.get(), 0, 0, null);
                            if (null != pending.get())
                                mCanvas.drawBitmap((Bitmap) pending.get(), 0, 0, null);
                            ((Bitmap) canvasRef.get()).compress(Bitmap.CompressFormat.JPEG, 80, output);
                            canvasRef.clear();
                            pending.clear();
                            // As in fadeEffectFrames, the stored flag ends as the outcome of the
                            // last frame; a NullPointerException also counts as a failure.
                            eventReusable = true;

                        } catch (IOException | NullPointerException e) {
                            Logger.error(e.getMessage());
                            eventReusable = false;
                        } finally {
                            if (null != output) {
                                try {
                                    output.flush();
                                    output.close();
                                } catch (IOException e) {
                                    Logger.error(e.getMessage());
                                    eventReusable = false;
                                }
                            }
                        }
                    }
                    bitmapRef.clear();
                    nextBitmapRef.clear();

                    finishedEffects.put(eventType.name(), eventReusable);
                    frameData.pathMap.put(eventType.name(), framePaths);
                }
            }
        }

        effectFrames.put(buildFrameKey(eventIndex, eventFlag), frameData);
    }

    /**
     * Rescales the image's thumbnailPath to 1024x768, writes it as JPEG quality 80 to CACHE_DIR
     * plus the slot key, and makes that file the slot's bgPath. renderAllFrames also uses it for
     * each photo under the NONE effect. The bookkeeping in finally runs even when opening or
     * writing fails, so the slot always points at the file path; if the thumbnail does not load,
     * the file is left empty.
     */
    private void saveCoverFrame(TransitionEffect eventType, int eventIndex, GalleryImages eventImage, boolean eventFlag, boolean eventReusable) {
        // The key doubles as the file name; for example index 0 with the flag set gives
        // NONE_0.jpeg.
        String coverKey = buildFrameKey(eventIndex, eventFlag);
        String coverPath = StoragePaths.CACHE_DIR + coverKey;
        Bitmap bitmap = null;
        OutputStream output = null;

        try {
            output = new BufferedOutputStream(new FileOutputStream(coverPath));

            String thumbnail = eventImage.thumbnailPath;
            bitmap = imageLoader.loadBitmap(thumbnail, 1024, 768, false);
            Reference ref = new WeakReference(bitmap);
            if (bitmap != null)
                ((Bitmap) ref.get()).compress(Bitmap.CompressFormat.JPEG, 80, output);
            ref.clear();

        } catch (IOException e) {
            // Only an IOException clears the flag; otherwise eventReusable keeps the caller's
            // value.
            eventReusable = false;
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.flush();
                    output.close();

                } catch (IOException e) {
                    Logger.error(e.getMessage());
                    eventReusable = false;
                }
            }
            // Stored under the effect name, so it overwrites any earlier result for that effect.
            finishedEffects.put(eventType.name(), eventReusable);
            EffectFileMap fileMap = getFrameData(eventIndex, eventFlag);
            fileMap.bgPath = coverPath;
            effectFrames.put(coverKey, fileMap);
        }
    }

    /**
     * Derives frame eventIndex (0 to 9) of an effect from eventBitmap, using fadeCurve[eventIndex]
     * and remaining, which is AppUtils.subtract(1.0f, fadeCurve[eventIndex]). FADE_IN and FADE_OUT
     * return a bitmap with scaled alpha, UP, DOWN, LEFT and RIGHT return a crop from
     * imageLoader.cropBitmap, and any other type returns null. An eventIndex outside 0 to 9 throws
     * ArrayIndexOutOfBoundsException.
     */
    private Bitmap transformFrame(TransitionEffect eventType, Bitmap eventBitmap, int eventIndex) {
        int nx = 0;
        int ny = 0;
        int dx = 0;
        int dy = 0;
        int dw;
        int dh;
        float remaining = AppUtils.subtract(1.0f, fadeCurve[eventIndex]);

        switch (eventType) {
            case FADE_IN:
                // FADE_IN's alpha level follows the curve and FADE_OUT's follows its complement;
                // both go through makeTransparent, which keeps only the low eight bits of the
                // level.
                return makeTransparent(eventBitmap, (int) AppUtils.multiply(256.0f, fadeCurve[eventIndex]));
            case FADE_OUT:
                return makeTransparent(eventBitmap, (int) AppUtils.multiply(256.0f, AppUtils.subtract(1.0f, fadeCurve[eventIndex])));
            // UP: full width and a height scaled by the curve value, with the remaining share of
            // the height placed in dy.
            case UP:
                dw = eventBitmap.getWidth();
                dh = (int) AppUtils.multiply(eventBitmap.getHeight(), fadeCurve[eventIndex]);
                dy = (int) AppUtils.multiply(remaining, eventBitmap.getHeight());
                return imageLoader.cropBitmap(eventBitmap, nx, ny, dx, dy, dw, dh);

            // DOWN: the same size as UP, but the remaining share goes into ny instead of dy.
            case DOWN:
                ny = (int) AppUtils.multiply(remaining, eventBitmap.getHeight());
                dw = eventBitmap.getWidth();
                dh = (int) AppUtils.multiply(eventBitmap.getHeight(), fadeCurve[eventIndex]);
                return imageLoader.cropBitmap(eventBitmap, nx, ny, dx, dy, dw, dh);
            // LEFT: a width scaled by the curve and the full height, with the remaining share of
            // the width in dx.
            case LEFT:
                dw = (int) AppUtils.multiply(eventBitmap.getWidth(), fadeCurve[eventIndex]);
                dh = eventBitmap.getHeight();

                dx = (int) AppUtils.multiply(remaining, eventBitmap.getWidth());
                return imageLoader.cropBitmap(eventBitmap, nx, ny, dx, dy, dw, dh);

            // RIGHT: the same size as LEFT, with the remaining share in nx instead.
            case RIGHT:
                nx = (int) AppUtils.multiply(remaining, eventBitmap.getWidth());
                dw = (int) AppUtils.multiply(eventBitmap.getWidth(), fadeCurve[eventIndex]);
                dh = eventBitmap.getHeight();
                return imageLoader.cropBitmap(eventBitmap, nx, ny, dx, dy, dw, dh);
            default:
                return null;
        }
    }

    /**
     * When both images and coverPath are non-empty, returns a new list with a synthetic cover
     * entry (imagePath "cover", thumbnailPath coverPath) followed by every photo. When coverPath
     * is empty it returns the images list itself, and when images is empty it returns a new empty
     * list even if a cover path is given. FrameByEffectTask detects the cover by comparing this
     * list's size with that of images.
     */
    private ArrayList buildImageList(String coverPath) {
        ArrayList imageList = new ArrayList();
        if (AppUtils.isNotEmpty(images)) {
            if (!TextUtils.isEmpty(coverPath)) {
                GalleryImages coverImage = new GalleryImages();
                coverImage.imagePath = "cover";
                coverImage.thumbnailPath = coverPath;
                imageList.add(coverImage);
                imageList.addAll(images);
                return imageList;
            } else return images;
        } else return imageList;
    }

    /**
     * DARKEN keeps the darker of source and destination per channel; fadeEffectFrames uses this
     * paint to blend a faded frame over the next photo.
     */
    private Paint createFadePaint() {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        return paint;
    }

    /**
     * SRC_ATOP draws the source only where the destination already has alpha. The tasks choose it
     * for every effect other than the fades; applyEffectFrames draws its slide frames without a
     * paint.
     */
    private Paint createSrcAtopPaint() {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        return paint;
    }

    /**
     * Creates BASE_DIR and CACHE_DIR when they are missing. Returns true only when this call
     * created both directories, so it returns false when either one already existed as well as
     * when mkdirs fails.
     */
    private boolean ensureCacheDirs() {
        boolean rootDirCreated = false;
        boolean cacheDirCreated = false;

        File file = new File(StoragePaths.BASE_DIR);
        if (!file.exists()) {
            rootDirCreated = file.mkdirs();
        } else {
            rootDirCreated = false;
        }

        file = new File(StoragePaths.CACHE_DIR);
        if (!file.exists()) {
            cacheDirCreated = file.mkdirs();
        } else {
            cacheDirCreated = false;
        }

        return rootDirCreated && cacheDirCreated;
    }

    /**
     * Scales the alpha of every pixel by degree/255 with DST_IN and keeps the colors. An immutable
     * input is first copied to a mutable ARGB_8888 bitmap; a mutable input is changed in place and
     * returned.
     */
    private Bitmap makeTransparent(Bitmap bitmap, int degree) {
        Logger.debug(" makeTransparent setAlpha " + degree);
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        // keep the pixels, scale their alpha to the given level
        Canvas c = new Canvas(bitmap);
        // Only the alpha byte is set: degree 25 gives alpha 25 of 255, while degree 256 masks to
        // 0, which would make the frame fully transparent.
        int col = (degree & 0xff) << 24;
        c.drawColor(col, PorterDuff.Mode.DST_IN);
        return bitmap;
    }

    /**
     * Rebuilds the first photo's slot after its image changes. It sets the first list entry's
     * thumbnailPath to coverPath, which changes that shared GalleryImages object, rewrites its
     * background with saveCoverFrame, drops its finished flag and regenerates its transition
     * frames. The play argument is used as the hasCover flag for keys, so ReplaceFirstFrameTask,
     * which passes false, works on key NONE_1.jpeg and file names part_1_...
     */
    private void applyFirstFrameEffect(ArrayList arrayList, TransitionEffect transitionEffect, Paint paint, String coverPath, boolean reuseCache, boolean play) {
        GalleryImages photo = (GalleryImages) arrayList.get(0);
        photo.thumbnailPath = coverPath;

        saveCoverFrame(transitionEffect, 0, photo, play, reuseCache);
        // Removing the flag that saveCoverFrame has just stored lets a later renderAllFrames for
        // this effect run instead of returning early.
        finishedEffects.remove(transitionEffect.name());
        switch (transitionEffect) {
            case FADE_OUT:
            case FADE_IN:
                fadeEffectFrames(transitionEffect, 0, arrayList.size(), play, paint, reuseCache);
                break;

            case NONE:
                break;
            default:
                applyEffectFrames(transitionEffect, 0, arrayList.size(), play, reuseCache);
                break;
        }
    }

    /**
     * Cover pass used by CoverEffectTask. It registers slot 0, writes the first entry of
     * buildImageList into it, renders slot 0's transition toward slot 1 (key NONE_1.jpeg, the
     * first photo) and then hands over to renderMissingFrames. With an empty coverPath the list is
     * images itself, so the first photo is written into the cover slot.
     */
    private void applyCoverEffect(TransitionEffect type, String coverPath, Paint paint, boolean reuseCache) {
        ArrayList resultList = buildImageList(coverPath);
        if (!AppUtils.isNotEmpty(resultList))
            return;
        showProgress("處理封面特效");
        // putCoverFrame registers NONE_0.jpeg first, so its EffectFileMap exists before
        // saveCoverFrame and the transition update it.
        putCoverFrame();
        saveCoverFrame(type, 0, (GalleryImages) resultList.get(0), true, reuseCache);
        switch (type) {
            case FADE_OUT:
            case FADE_IN:
                fadeEffectFrames(type, 0, resultList.size(), true, paint, reuseCache);
                break;
            case NONE:
                break;
            default:
                applyEffectFrames(type, 0, resultList.size(), true, reuseCache);
                break;
        }
        showProgress("完成封面特效");
        // Offset 2 without the cover shift maps to key NONE_3.jpeg.
        renderMissingFrames(resultList, type, paint, 2, reuseCache);
    }

    /**
     * Runs on the handler's thread; the message is dropped when AppUtils.isActivityValid rejects
     * the activity.
     */
    private void showProgress(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isActivityValid(activity))
                    activity.updateLoading(message);
                handler.removeCallbacks(this);
            }
        });
    }

    /**
     * Re-renders every photo after the cover, without the cover shift, but only when the slot from
     * getFrameData(coverOffset, false) already holds frame paths for this effect; with coverOffset
     * 2 that slot is NONE_3.jpeg. Before rendering it clears finishedEffects and marks NONE as
     * finished, so a NONE pass returns at once from renderAllFrames while any other effect is
     * rendered. Both callers check that resultList is non-empty before reaching subList(1, size).
     */
    private void renderMissingFrames(ArrayList resultList, TransitionEffect type, Paint paint, int coverOffset, boolean reuseCache) {
        EffectFileMap frameData = getFrameData(coverOffset, false);
        Logger.debug(" FrameTask run hasCover resultList.size " + effectFrames.size());
        Logger.debug(" FrameTask run hasCover frameData frameData.effectFrameList.size() " + frameData.pathMap.size());
        Logger.debug(" FrameTask run hasCover frameData !JUtil.notEmpty(frameData.effectFrameList.get(type.name())) " + AppUtils.isNotEmpty((Object[]) frameData.pathMap.get(type.name())));
        if (AppUtils.isNotEmpty((Object[]) frameData.pathMap.get(type.name()))) {
            finishedEffects.clear();
            finishedEffects.put(TransitionEffect.NONE.name(), true);
            ArrayList<GalleryImages> subList = new ArrayList();
            subList.addAll(resultList.subList(1, resultList.size()));
            renderAllFrames(type, subList, false, paint, reuseCache);
        }
    }

    /**
     * Walks subList in order and, for each index, renders fade frames, slide frames or, for NONE,
     * the rescaled background through saveCoverFrame, posting progress text before and after. It
     * returns at once when finishedEffects marks the effect true. Fade and slide slots that
     * already have paths for the effect are rebuilt only at index 0, so a repeated pass mostly
     * re-registers existing entries, while NONE rewrites every background.
     */
    private void renderAllFrames(TransitionEffect type, ArrayList subList, boolean hasCover, Paint paint, boolean reuseCache) {
        Boolean value = (Boolean) finishedEffects.get(type.name());
        if (value != null && value) {
            return;
        }

        for (int frameIndex = 0; frameIndex < subList.size(); frameIndex++) {
            switch (type) {
                case FADE_OUT:
                case FADE_IN:
                    showProgress("處理第" + (frameIndex + 1) + "張" + TransitionEffect.getTitleByType(type) + "特效");
                    // hasCover false shifts each key by one, so photo 0 is slot NONE_1.jpeg and
                    // its next image is NONE_2.jpeg.
                    fadeEffectFrames(type, frameIndex, subList.size(), hasCover, paint, reuseCache);
                    showProgress("完成第" + (frameIndex + 1) + "張" + TransitionEffect.getTitleByType(type) + "特效");
                    break;
                case NONE:
                    GalleryImages photo = (GalleryImages) subList.get(frameIndex);
                    showProgress("調整第" + (frameIndex + 1) + "張圖檔為 1024X768 解析度");
                    saveCoverFrame(type, frameIndex, photo, hasCover, reuseCache);
                    break;
                default:
                    showProgress("處理第" + (frameIndex + 1) + "張" + TransitionEffect.getTitleByType(type) + "特效");
                    applyEffectFrames(type, frameIndex, subList.size(), hasCover, reuseCache);
                    showProgress("完成第" + (frameIndex + 1) + "張" + TransitionEffect.getTitleByType(type) + "特效");
                    break;
            }
        }
    }

    /**
     * Makes sure slot NONE_0.jpeg exists with bgPath set to CACHE_DIR plus that key; an existing
     * entry keeps its frame paths.
     */
    private void putCoverFrame() {
        String coverKey = buildFrameKey(0, true);
        String coverPath = StoragePaths.CACHE_DIR + coverKey;
        EffectFileMap fileMap = getFrameData(0, true);
        fileMap.bgPath = coverPath;
        effectFrames.put(coverKey, fileMap);
    }

    /**
     * Matches the size that buildImageList returns for the same coverPath: 0 without photos,
     * otherwise the number of photos plus one when a cover path is given.
     */
    public int getImageCount(String coverPath) {
        if (AppUtils.isNotEmpty(images)) {
            if (!TextUtils.isEmpty(coverPath))
                return images.size() + 1;
            else
                return images.size();
        } else
            return 0;
    }

    /**
     * Returns slot 0's stored map with its bgPath changed, or a new map that is not stored; the
     * caller must put it into effectFrames for it to be kept, as setCoverPath does.
     */
    public EffectFileMap createFrameData(String coverPath) {
        EffectFileMap fileMap = getFrameData(0, true);
        fileMap.bgPath = coverPath;
        return fileMap;
    }

    /**
     * With eventFlag false the slot number is eventIndex + 1, matching buildFrameKey; for example
     * (UP, 2, 9, false) gives part_3_UP_09.jpeg.
     */
    public String buildFrameFileName(TransitionEffect eventType, int eventIndex, int currentIndex, boolean eventFlag) {
        String indexText = formatTwoDigits(currentIndex);
        StringBuffer buffer = new StringBuffer();
        buffer.append("part_");
        if (eventFlag)
            buffer.append(eventIndex);
        else
            buffer.append(eventIndex + 1);
        buffer.append("_" + eventType.name() + "_" + indexText + "." + "jpeg");
        return buffer.toString();
    }

    /**
     * Pads 0 to 9 to two digits; values of 10 and above are returned unchanged.
     */
    public String formatTwoDigits(int value) {
        if (value < 10)
            return "0" + value;
        else
            return value + "";
    }


    /**
     * Returns the bgPath of whichever entry LongComparator orders first, and throws
     * ArrayIndexOutOfBoundsException when effectFrames is empty.
     */
    public String getCoverPath() {
        return getAllFileMaps()[0].bgPath;
    }

    public EffectFileMap getFrameData(int itemIndex, boolean hasCover) {
        String key = buildFrameKey(itemIndex, hasCover);
        return findFrameData(key);
    }

    /**
     * A missing key yields a new, empty EffectFileMap that is not added to effectFrames, so
     * changes to it are lost unless the caller puts it back.
     */
    public EffectFileMap findFrameData(String mapKey) {
        if (null != effectFrames.get(mapKey))
            return (EffectFileMap) effectFrames.get(mapKey);
        else
            return new EffectFileMap();
    }


    public ArrayList getImages() {
        return images;
    }

    /**
     * Removing the old slot first makes createFrameData return a fresh map, so the cover's
     * previous transition paths are dropped and only bgPath is set. Returns every entry in map
     * order.
     */
    public EffectFileMap[] setCoverPath(String coverPath) {
        removeCoverFrame();
        EffectFileMap fileMap = createFrameData(coverPath);
        fileMap.bgPath = coverPath;

        String key = buildFrameKey(0, true);
        effectFrames.put(key, fileMap);
        return (EffectFileMap[]) effectFrames.values().toArray(new EffectFileMap[effectFrames.size()]);
    }

    /**
     * The array is new, but it holds the stored EffectFileMap objects in comparator order.
     */
    public EffectFileMap[] getAllFileMaps() {
        return (EffectFileMap[]) effectFrames.values().toArray(new EffectFileMap[effectFrames.size()]);
    }

    // with a cover the index is used as is, otherwise it is shifted by one
    public String buildFrameKey(int itemIndex, boolean hasCover) {
        // For example (0, true) gives NONE_0.jpeg, the cover slot, and (0, false) gives
        // NONE_1.jpeg, so photo n without the cover shares a key with index n + 1 with the cover.
        String offset = hasCover ? (itemIndex + "") : ((itemIndex + 1) + "");
        StringBuffer buffer = new StringBuffer();
        buffer.append(TransitionEffect.NONE.name()
                + "_" + offset + "." + "jpeg");
        return buffer.toString();
    }

    /**
     * Fetches originalPath through the DownloadManager's FileLoader and, on success, re-encodes
     * the downloaded file at 1024x768 as JPEG quality 100 into CACHE_DIR plus NONE_0.jpeg. An
     * empty path returns early: the loading indicator is shown, the callback receives an empty
     * string and the indicator is cancelled.
     */
    public void produceCover(String originalPath, final CoverCallback callback) {
        if (TextUtils.isEmpty(originalPath)) {
            if (AppUtils.isActivityValid(activity)) activity.showLoading();
            callback.onCoverReady("");
            if (AppUtils.isActivityValid(activity)) activity.cancelLoading();
            return;
        }

        if (AppUtils.isActivityValid(activity)) activity.showLoading();
        helper.getFileLoader().get(originalPath, new FileLoader.FileLoaderListener() {
            // Fixed at the cover slot, key NONE_0.jpeg.
            private String frameKey = buildFrameKey(0, true);
            private String cachePath = StoragePaths.CACHE_DIR + frameKey;

            @Override
            public void preLoadData() {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the loading indicator is cancelled, but the callback is not called.
                AppUtils.logError(error);
                if (AppUtils.isActivityValid(activity)) activity.cancelLoading();
            }

            @Override
            public void onResponse(FileLoader.FileLoaderContainer response, boolean isImmediate) {
                OutputStream output = null;
                if (response.getCacheFile() != null) {
                    // Deletes the previous cover file before the new one is written.
                    new File(cachePath).delete();
                    Logger.debug(tag + " produceCover getCacheFile " + response.getCacheFile());
                    try {
                        String filePath = response.getCacheFile().getPath();
                        Bitmap bitmap = imageLoader.loadBitmap(null, filePath, 1024, 768, Bitmap.Config.ARGB_8888, false);
                        Reference ref = new WeakReference(bitmap);
                        output = new BufferedOutputStream(new FileOutputStream(cachePath));
                        if (null != bitmap)
                            ((Bitmap) ref.get()).compress(Bitmap.CompressFormat.JPEG, 100, output);
                        ref.clear();
                    } catch (IOException e) {
                        Logger.error(e.getMessage());

                    } finally {
                        if (null != output) {
                            try {
                                output.flush();
                                output.close();
                            } catch (IOException e) {
                                Logger.error(e.getMessage());
                            }
                        }
                    }
                }
                if (AppUtils.isActivityValid(activity))
                    activity.cancelLoading();

                // The callback receives the loader's cache file path, not cachePath; nothing is
                // reported when getCacheFile is null.
                if (response.getCacheFile() != null)
                    callback.onCoverReady(response.getCacheFile().getPath());
            }
        });
    }

    /**
     * Starts a full render for one effect, passing any current frameTask to TaskRunner.cancel and
     * replacing it. The wake lock acquired here is released by the task's completion runnable on
     * the handler.
     */
    public void produceFrameByEffect(TransitionEffect type, String coverPath, boolean play) {
        if (AppUtils.isActivityValid(activity)) activity.showLoading();
        Logger.debug(tag + " profuceFrameByEffect coverPath " + coverPath);
        Logger.debug(tag + " profuceFrameByEffect type " + type.name());
        Logger.debug(tag + " profuceFrameByEffect play " + play);

        effectGuard.acquireWakeLock();
        listener.onPrepare();
        if (null != frameTask) {
            TaskRunner.cancel(frameTask);
        }
        frameTask = new FrameByEffectTask(type, coverPath, play);
        TaskRunner.execute(frameTask);
    }

    /**
     * Removes slot NONE_0.jpeg from the map only; its file stays on disk.
     */
    public void removeCoverFrame() {
        String key = buildFrameKey(0, true);
        effectFrames.remove(key);
    }

    /**
     * Builds NONE_0.jpeg directly, the same key that removeCoverFrame removes.
     */
    public void removeFirstFrame() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(TransitionEffect.NONE.name()
                + "_" + 0 + "." + "jpeg");
        effectFrames.remove(buffer.toString());
    }

    /**
     * Works like produceFrameByEffect but runs CoverEffectTask and replaces coverTask.
     */
    public void profuceCoverEffect(TransitionEffect type, String coverPath, boolean play) {
        if (AppUtils.isActivityValid(activity)) activity.showLoading();
        Logger.debug(tag + " profuceFrameByEffect type " + type.name());
        Logger.debug(tag + " profuceFrameByEffect play " + play);

        effectGuard.acquireWakeLock();
        listener.onPrepare();

        if (null != coverTask) {
            TaskRunner.cancel(coverTask);
        }
        coverTask = new CoverEffectTask(type, coverPath, play);
        TaskRunner.execute(coverTask);
    }

    /**
     * Works like the other produce methods but runs ReplaceFirstFrameTask and replaces
     * firstFrameTask.
     */
    public void profuceFirstFrameEffect(TransitionEffect type, String coverPath, boolean play) {
        activity.showLoading();
        Logger.debug(tag + " replaceFirstFrameByEffect type " + type.name());
        Logger.debug(tag + " replaceFirstFrameByEffect coverPath " + coverPath);
        Logger.debug(tag + " replaceFirstFrameByEffect play " + play);

        effectGuard.acquireWakeLock();
        listener.onPrepare();
        if (null != firstFrameTask) {
            TaskRunner.cancel(firstFrameTask);
        }
        firstFrameTask = new ReplaceFirstFrameTask(type, coverPath, play);
        TaskRunner.execute(firstFrameTask);
    }

    /**
     * Forgets all slots and flags and empties the shared images list. Only frameTask is set to
     * null, and no files under CACHE_DIR are deleted.
     */
    public void clearAll() {
        effectFrames.clear();
        finishedEffects.clear();
        if (AppUtils.isNotEmpty(images))
            images.clear();
        frameTask = null;
    }

    /**
     * Full render run by TaskRunner. With a cover, slot 0 and its transition toward the first
     * photo are rendered first, and renderMissingFrames may then render the photos; without a
     * cover, renderAllFrames handles every photo.
     */
    private class FrameByEffectTask implements Runnable {
        /**
         * Never reassigned, so every call below and onFramesReady's requested argument receive
         * false; the called methods change only their own parameter copies.
         */
        private boolean reuseCache = false;
        private TransitionEffect effectType;
        private String coverPath;
        private boolean play;
        private Paint paint;

        @Override
        public void run() {

            ensureCacheDirs();

            ArrayList resultList = buildImageList(coverPath);
            if (AppUtils.isNotEmpty(resultList)) {
                // True exactly when buildImageList prepended the cover entry.
                boolean hasCover = resultList.size() > getImages().size();
                Logger.debug(" FrameTask run hasCover " + hasCover);
                if (hasCover) {
                    showProgress("處理封面特效");
                    putCoverFrame();
                    GalleryImages photo = (GalleryImages) resultList.get(0);
                    saveCoverFrame(effectType, 0, photo, true, reuseCache);
                    switch (effectType) {
                        case FADE_OUT:
                        case FADE_IN:
                            fadeEffectFrames(effectType, 0, resultList.size(), true, paint, reuseCache);
                            break;
                        case NONE:
                            break;
                        default:
                            applyEffectFrames(effectType, 0, resultList.size(), true, reuseCache);
                            break;
                    }
                    showProgress("完成封面特效");
                    renderMissingFrames(resultList, effectType, paint, 2, reuseCache);
                } else {
                    renderAllFrames(effectType, resultList, false, paint, reuseCache);
                }
            }

            // The listener is notified and the wake lock released even when resultList is
            // empty. Both happen on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        Logger.debug(" FrameTask getVideoEffectType " + effectType.name());
                        // Marking the effect finished before the callback makes a later
                        // renderAllFrames for it return at once until finishedEffects is cleared.
                        finishedEffects.put(effectType.name(), true);
                        listener.onFramesReady(effectType, reuseCache, play, getAllFileMaps());
                    }
                    effectGuard.releaseWakeLock();
                    TaskRunner.cancel(frameTask);
                    handler.removeCallbacks(this);
                }
            });
        }

        /**
         * The fades get the DARKEN paint and every other type gets the SRC_ATOP paint.
         */
        private FrameByEffectTask(TransitionEffect type, String coverPath, boolean play) {
            this.effectType = type;
            this.coverPath = coverPath;
            this.play = play;
            switch (type) {
                case FADE_OUT:
                case FADE_IN:
                    paint = createFadePaint();
                    break;
                default:
                    paint = createSrcAtopPaint();
                    break;
            }
            Logger.debug(tag + " FrameTask coverPath " + coverPath);
        }
    }

    /**
     * Re-renders the cover through applyCoverEffect, then may render all photos again without the
     * cover shift, using the same DARKEN or SRC_ATOP paint choice as FrameByEffectTask.
     */
    private class CoverEffectTask implements Runnable {
        private boolean reuseCache = false;
        private TransitionEffect effectType;
        private String coverPath;
        private boolean play;
        private Paint paint;

        @Override
        public void run() {

            applyCoverEffect(effectType, coverPath, paint, reuseCache);
            ArrayList resultList = images;
            if (AppUtils.isNotEmpty(resultList)) {
                // Index 1 without the cover shift is key NONE_2.jpeg, the second photo's slot; all
                // photos are rendered only when it already holds paths for this effect.
                EffectFileMap frameData = getFrameData(1, false);
                if (AppUtils.isNotEmpty((Object[]) frameData.pathMap.get(effectType.name()))) {
                    finishedEffects.clear();
                    renderAllFrames(effectType, resultList, false, paint, reuseCache);
                }
            }


            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != listener) {
                        Logger.debug(" FrameTask getVideoEffectType " + effectType.name());
                        finishedEffects.put(effectType.name(), true);
                        listener.onFramesReady(effectType, reuseCache, play, getAllFileMaps());
                    }
                    effectGuard.releaseWakeLock();
                    TaskRunner.cancel(frameTask);
                    handler.removeCallbacks(this);
                }
            });
        }

        private CoverEffectTask(TransitionEffect type, String coverPath, boolean play) {
            this.effectType = type;
            this.coverPath = coverPath;
            this.play = play;
            switch (type) {
                case FADE_OUT:
                case FADE_IN:
                    paint = createFadePaint();
                    break;
                default:
                    paint = createSrcAtopPaint();
                    break;
            }

        }
    }

    /**
     * Drops slot NONE_0.jpeg, rebuilds the first photo from coverPath through
     * applyFirstFrameEffect and, when slot NONE_2.jpeg already holds paths for this effect, clears
     * finishedEffects and renders all photos.
     */
    private class ReplaceFirstFrameTask implements Runnable {
        private boolean reuseCache = false;
        private TransitionEffect effectType;
        private String coverPath;
        private boolean play;
        private Paint paint;

        @Override
        public void run() {

            removeFirstFrame();
            ArrayList resultList = images;
            if (AppUtils.isNotEmpty(resultList)) {
                showProgress("處理第1張特效");
                // play is passed as false here, so the first photo is handled at key NONE_1.jpeg;
                // the task's own play value still goes to onFramesReady.
                applyFirstFrameEffect(resultList, effectType, paint, coverPath, reuseCache, false);
                showProgress("完成第1張特效");
                EffectFileMap frameData = getFrameData(1, false);
                Logger.debug(" FrameTask run hasCover resultList.size " + effectFrames.size());
                Logger.debug(" FrameTask run hasCover frameData frameData.effectFrameList.size() " + frameData.pathMap.size());
                Logger.debug(" FrameTask run hasCover frameData !JUtil.notEmpty(frameData.effectFrameList.get(type.name())) " + AppUtils.isNotEmpty((Object[]) frameData.pathMap.get(effectType.name())));
                if (AppUtils.isNotEmpty((Object[]) frameData.pathMap.get(effectType.name()))) {
                    finishedEffects.clear();
                    renderAllFrames(effectType, resultList, false, paint, reuseCache);
                }

            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    TaskRunner.cancel(frameTask);
                    if (null != listener) {
                        Logger.debug(" FrameTask getVideoEffectType " + effectType.name());
                        finishedEffects.put(effectType.name(), true);
                        listener.onFramesReady(effectType, reuseCache, play, getAllFileMaps());
                    }
                    effectGuard.releaseWakeLock();
                    handler.removeCallbacks(this);
                }
            });
        }

        private ReplaceFirstFrameTask(TransitionEffect type, String coverPath, boolean play) {
            this.effectType = type;
            this.coverPath = coverPath;
            this.play = play;
            switch (type) {
                case FADE_OUT:
                case FADE_IN:
                    paint = createFadePaint();
                    break;
                default:
                    paint = createSrcAtopPaint();
                    break;
            }
        }
    }


}
