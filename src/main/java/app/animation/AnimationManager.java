/*
 * Builds frame-by-frame animations from image files cached on disk, shows them in ImageViews, and
 * downloads the files those animations need. A process-wide instance owns a Volley request queue
 * and a FileLoader that maps each URL to a local file path. Three SparseArray caches hold rows
 * read from content-provider tables. Each is filled on first use and emptied by clearCaches.
 * DownloadTask clears three tables, hands the login result to DataManager, then fetches every
 * distinct URL in it, reporting progress to the activity until each URL has answered with a file.
 */
package app.animation;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileLoader;
import com.android.volley.toolbox.Volley;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.db.NorvivelProvider;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricActiveArrayImgResult;
import com.norvivel.baby.http.api.response.EricActiveArrayResult;
import com.norvivel.baby.http.api.response.LoginResult;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashSet;

import app.api.CompletionListener;
import app.api.DownloadManager;
import app.api.EricVoiceDownloader;
import app.api.OkHttpStack;
import app.effect.AnimationHelper;
import app.effect.DataManager;
import app.video.ui.BitmapLoader;
import app.video.ui.FrameAnimationDrawable;

import util.AppUtils;
import util.CursorUtils;
import util.Logger;

public class AnimationManager {
    /**
     * Created by getInstance on first call and dropped by destroy, which stops its queue first.
     */
    protected static AnimationManager instance;
    protected final String tag = getClass().getSimpleName();
    /**
     * Resolves URLs to files under the private directory set in the constructor; image loads, path
     * lookups and image downloads all go through it.
     */
    private final FileLoader fileLoader;
    private BitmapLoader bitmapLoader = new BitmapLoader();
    /**
     * Maps row index to EventData from the interactive table. Size 0 means not loaded, so while
     * the table is empty every setUpAnimation call queries it again.
     */
    private SparseArray eventData = new SparseArray();
    private SparseArray randomPhotos = new SparseArray();
    /**
     * Unlike the other two caches, values here are String[] frame paths rather than EventData.
     */
    private SparseArray voicePhotos = new SparseArray();
    /**
     * Read by loadImagePath; stays empty until setImagePath is called.
     */
    private String imagePath = "";
    private String currentPath = "";
    /**
     * Built in the field initializer, which runs before the constructor body, so the queue already
     * exists when the constructor wraps it in the FileLoader. resetRequestQueue swaps in a new
     * queue but does not rebuild fileLoader.
     */
    private RequestQueue requestQueue = Volley.newRequestQueue(BaseApplication.getAppContext(), new OkHttpStack());

    /**
     * Passes 31457280 (30 × 1024 × 1024) as the cache size limit and "EricActive" as the directory
     * name.
     */
    public AnimationManager() {
        this(31457280, "EricActive");
    }

    /**
     * Stops the current queue through resetRequestQueue and clears the instance, so the next
     * getInstance builds a new manager with its own queue and loader.
     */
    public static void destroy() {
        if (instance != null) {
            instance.resetRequestQueue();
        }
        instance = null;
    }

    /**
     * Shows only the entry at key 0: loads its background into imageBg when one is given, then
     * sets a one-shot animation of 167 ms per frame (about 6 frames a second) on mImageAnimCenter.
     * Empty data does nothing.
     */
    private void startFirstAnimation(SparseArray data, ImageView mImageAnimCenter, ImageView imageBg) {
        if (AppUtils.isNotEmpty(data)) {
            AnimationManager.EventData event_data = (AnimationManager.EventData) data.get(0);
            String[] paths = event_data.imgPaths;
            Logger.log(tag + " setUpAnimationAndStart data.bgPath " + event_data.bgPath);
            if (imageBg != null) {
                this.loadImageAsync(imageBg, event_data.bgPath);
            }
            this.startAnimation(mImageAnimCenter, paths, true, 167);
        }
    }

    /**
     * Keys come from the query methods, which store row i at key i, so index is both key and row
     * position. An index at or past size is ignored. The animation loops (oneshot false) and
     * reports to finishedListener.
     */
    private void startIndexedAnimation(SparseArray data, ImageView animationView, ImageView imageBg, int index, FrameAnimationDrawable.OnFinishedListener finishedListener, boolean showEnterAnimation) {
        if (AppUtils.isNotEmpty(data) && index < data.size()) {
            AnimationManager.EventData event_data = (AnimationManager.EventData) data.get(index);
            String[] imgPaths = event_data.imgPaths;
            Logger.log(tag + " setUpAnimationAndStart data.bgPath " + event_data.bgPath);
            this.loadImageAsync(imageBg, event_data.bgPath);
            this.startAnimationInto(animationView, imgPaths, false, 167, finishedListener, showEnterAnimation);
        }
    }

    /**
     * Synchronized so two threads calling for the first time cannot build two managers.
     */
    public static synchronized AnimationManager getInstance() {
        if (instance == null) {
            instance = new AnimationManager();
        }
        return instance;
    }

    public void setImagePath(String path) {
        this.imagePath = path;
    }

    public void setCurrentPath(String path) {
        this.currentPath = path;
    }

    /**
     * position selects the row of the interactive table, counted from 0 in provider order.
     */
    public void setUpAnimation(ImageView animationView, ImageView bgImageView, int position, FrameAnimationDrawable.OnFinishedListener finishedListener, boolean showEnterAnimation) {
        if (this.eventData.size() == 0) {
            this.eventData = this.queryEventData();
        }

        SparseArray events = this.eventData;
        this.startIndexedAnimation(events, animationView, bgImageView, position, finishedListener, showEnterAnimation);
    }

    /**
     * Builds the drawable and sets it as the view's image; nothing here calls start. When it
     * finishes, the listener checks the view's background first and then its image: whichever is
     * an AnimationDrawable is stopped and set as the image.
     */
    public void startAnimation(final ImageView mImageAnimCenter, String[] paths, boolean oneshot, int ms) {
        FrameAnimationDrawable animation = createAnimation(paths, ms, oneshot, new FrameAnimationDrawable.OnFinishedListener() {
            @Override
            public void onFinished() {

                if (mImageAnimCenter.getBackground() != null && mImageAnimCenter.getBackground() instanceof AnimationDrawable) {
                    Logger.log("AnimationsManager starViewAimation bg (view.getBackground() != null) " + (mImageAnimCenter.getBackground() != null));
                    AnimationDrawable animBg = (AnimationDrawable) mImageAnimCenter.getBackground();
                    Reference<AnimationDrawable> ref = new WeakReference(animBg);
                    ((AnimationDrawable) ref.get()).stop();
                    mImageAnimCenter.setImageDrawable((Drawable) ref.get());
                    ref.clear();
                } else if (mImageAnimCenter.getDrawable() != null && mImageAnimCenter.getDrawable() instanceof AnimationDrawable) {
                    Logger.log("AnimationsManager starViewAimation src (view.getDrawable() != null) " + (mImageAnimCenter.getDrawable() != null));
                    AnimationDrawable animSrc = (AnimationDrawable) mImageAnimCenter.getDrawable();
                    Reference<AnimationDrawable> ref = new WeakReference(animSrc);
                    ((AnimationDrawable) ref.get()).stop();
                    mImageAnimCenter.setImageDrawable((Drawable) ref.get());
                    ref.clear();
                }
            }
        });
        animation.setOneShot(oneshot);
        Reference<AnimationDrawable> ref = new WeakReference<>(animation);
        Logger.log(tag + " setUpAnimationAndStart animation != null " + true);
        if (ref.get() != null) {
            mImageAnimCenter.setImageDrawable((Drawable) ref.get());
            ref.clear();
        }
        Logger.log(tag + " setUpAnimationAndStart animation != null " + false);
    }

    /**
     * Same as startAnimation but reports to the caller's listener. When showEnterAnimation is
     * true, AnimationHelper.start runs on the view after the new drawable is set.
     */
    public void startAnimationInto(ImageView mImageAnimCenter, String[] paths, boolean oneshot, int ms, FrameAnimationDrawable.OnFinishedListener listener, boolean showEnterAnimation) {
        FrameAnimationDrawable animation = createAnimation(paths, ms, oneshot, listener);
        animation.setOneShot(oneshot);
        Reference<AnimationDrawable> ref = new WeakReference(animation);
        Logger.log(tag + " setUpAnimationAndStart animation != null " + true);
        if (ref.get() != null) {
            mImageAnimCenter.setImageDrawable((Drawable) ref.get());
            if (showEnterAnimation) {
                AnimationHelper.start(mImageAnimCenter);
            }
            ref.clear();
        }

    }

    /**
     * Fills randomPhotos from the random table on first use, then plays only its first entry.
     */
    public void setUpRandomAnimation(ImageView mImageAnimCenter, ImageView imageBg) {
        if (this.randomPhotos.size() == 0) {
            this.randomPhotos = this.queryRandomEventData();
        }

        SparseArray data = this.randomPhotos;
        Logger.log(tag + " setUpRandomAnimation photoList size " + data.size());
        this.startFirstAnimation(data, mImageAnimCenter, imageBg);
    }

    /**
     * Stopping the old queue halts its dispatchers, so requests still queued on it are no longer
     * processed. The replacement is created for the next users of requestQueue.
     */
    public void resetRequestQueue() {
        if (this.requestQueue != null) {
            this.requestQueue.stop();
        }
        this.requestQueue = Volley.newRequestQueue(BaseApplication.getAppContext(), new OkHttpStack());
    }

    /**
     * Empties all three caches, so each getter or setup call queries its table again.
     */
    public void clearCaches() {
        this.eventData.clear();
        this.randomPhotos.clear();
        this.voicePhotos.clear();
    }

    /**
     * Empties only the voice frame cache; event and random data stay loaded.
     */
    public void clearPhotoCache() {
        this.voicePhotos.clear();
    }

    // 显示加载框，有数据时下载互动资源，否则直接回调完成
    public void downloadActiveData(final JActivity activityWeakReference, Handler handler, LoginResult result, final CompletionListener listenerWeakReference) {
        // The loading dialog is shown before either branch. Even with no data, onComplete is
        // posted rather than called directly, so it runs after this method returns.
        activityWeakReference.showEricLoading();
        if (result != null && AppUtils.isNotEmpty(result.datalist)) {
            // The whole DownloadTask runs as one posted message, so table clearing and the first
            // requests happen on the handler's thread.
            handler.post(new DownloadTask(activityWeakReference, handler, result, listenerWeakReference));
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listenerWeakReference.onComplete();
                    handler.removeCallbacks(this);
                }
            });
        }
    }

    /**
     * The query methods use this to turn stored URLs into the file paths that createAnimation
     * decodes.
     */
    public String toLocalPath(String url) {
        return this.getFileLoader().getDownloadPath(url);
    }

    /**
     * Both branches decode through bitmapLoader in the same way, so the flag does not change the
     * returned drawable.
     */
    public Drawable loadDrawable(String path) {
        return AppUtils.shouldUseBitmapLoader() ? this.loadCachedDrawable(path) : this.loadFileDrawable(path);
    }

    /**
     * Reads every row of the interactive table in provider order and stores row i at key i.
     * IMG_URL is a comma-separated URL list; each piece becomes a local path, while BG_IMG_URL
     * stays a URL because loadImageAsync fetches it through the FileLoader. split drops trailing
     * empty pieces, so "a,b," gives two frames: toLocalPath("a") and toLocalPath("b"). An invalid
     * cursor gives an empty array, which the callers treat as not yet loaded.
     */
    public SparseArray queryEventData() {
        SparseArray data = new SparseArray();
        String[] columns = new String[]{"BG_IMG_URL", "IMG_URL"};
        Cursor cursor = BaseApplication.getAppContext().getContentResolver().query(NorvivelProvider.INTERACTIVE_URI,
                columns, null, null, null);
        if (CursorUtils.isValid(cursor)) {
            int i = 0;
            for (i = 0; i < cursor.getCount(); ++i) {
                AnimationManager.EventData event_data = new AnimationManager.EventData();
                cursor.moveToPosition(i);
                String bgUrl = cursor.getString(cursor.getColumnIndex("BG_IMG_URL"));
                String imgUrlString = cursor.getString(cursor.getColumnIndex("IMG_URL"));
                Logger.log("SamLee", " getEricInterActiveFilePathByEvent original " + imgUrlString);
                String[] imgUrls = imgUrlString.split(",");

                int j;
                for (j = 0; j < imgUrls.length; ++j) {
                    Logger.log("SamLee", " getEricInterActiveFilePathByEvent imgUrl i " + i + " " + imgUrls[j]);
                    imgUrls[j] = this.toLocalPath(imgUrls[j]);
                    Logger.log("SamLee", " getEricInterActiveFilePathByEvent path i " + i + " " + imgUrls[j]);
                }

                event_data.bgPath = bgUrl;
                event_data.imgPaths = imgUrls;
                data.put(i, event_data);
            }
        }

        CursorUtils.close(cursor);
        return data;
    }

    /**
     * Rows are ordered by EVENT_NAME. Each VOICE_URL is resolved with the "mp3" extension through
     * the voice downloader's FileLoader, the same loader DownloadTask uses for voice URLs. Returns
     * null when the cursor is invalid, unlike the other query methods, which return an empty
     * array.
     */
    public String[] queryVoicePaths() {
        String[] columns = new String[]{"VOICE_URL"};
        Cursor cursor = BaseApplication.getAppContext().getContentResolver().query(NorvivelProvider.INTERACTIVE_URI,
                columns, null, null, "EVENT_NAME");
        if (CursorUtils.isValid(cursor)) {
            String[] paths = new String[cursor.getCount()];

            for (int i = 0; i < cursor.getCount(); ++i) {
                cursor.moveToPosition(i);
                String url = cursor.getString(cursor.getColumnIndex("VOICE_URL"));
                paths[i] = EricVoiceDownloader.getInstance().getFileLoader().getDownloadPath(url, "mp3");
            }

            CursorUtils.close(cursor);
            return paths;
        } else {
            CursorUtils.close(cursor);
            return null;
        }
    }

    /**
     * Same steps as queryEventData, but against the random interactive table.
     */
    public SparseArray queryRandomEventData() {
        SparseArray data = new SparseArray();
        String[] columns = new String[]{"BG_IMG_URL", "IMG_URL"};
        Cursor cursor = BaseApplication.getAppContext().getContentResolver().query(NorvivelProvider.RANDOM_INTERACTIVE_URI,
                columns, null, null, null);
        if (CursorUtils.isValid(cursor)) {
            for (int i = 0; i < cursor.getCount(); ++i) {
                AnimationManager.EventData event_data = new AnimationManager.EventData();
                cursor.moveToPosition(i);
                String bgUrl = cursor.getString(cursor.getColumnIndex("BG_IMG_URL"));
                String imgUrlString = cursor.getString(cursor.getColumnIndex("IMG_URL"));
                Logger.log("SamLee", " getEricRandomInterActiveFilePathByEvent original " + imgUrlString);
                String[] imgUrls = imgUrlString.split(",");
                int j = 0;

                while (j < imgUrls.length) {
                    Logger.log("SamLee", " getEricRandomInterActiveFilePathByEvent imgUrl i " + j + " " + imgUrls[j]);
                    imgUrls[j] = this.toLocalPath(imgUrls[j]);
                    Logger.log("SamLee", " getEricRandomInterActiveFilePathByEvent path i " + i + " " + imgUrls[j]);
                    ++j;
                }

                event_data.bgPath = bgUrl;
                event_data.imgPaths = imgUrls;
                data.put(i, event_data);
            }
        }

        CursorUtils.close(cursor);
        return data;
    }

    public SparseArray getVoicePhotos() {
        if (this.voicePhotos.size() == 0) {
            this.voicePhotos = this.queryVoicePhotos();
        }

        return this.voicePhotos;
    }

    /**
     * Builds one looping animation per voice entry, at 167 ms per frame and with no listener,
     * decoding every frame now. Because keys are 0 to size−1, array index i holds entry i.
     */
    public AnimationDrawable[] getAnimationDrawables() {
        SparseArray voices = this.getVoicePhotos();
        AnimationDrawable[] animations = new AnimationDrawable[voices.size()];

        for (int i = 0; i < voices.size(); ++i) {
            animations[i] = this.createAnimation((String[]) voices.get(i), 167, false, (FrameAnimationDrawable.OnFinishedListener) null);
        }

        return animations;
    }

    /**
     * Reads the ImgArray column of the not-repeat voice table and stores row i at key i as a
     * String[] of local paths, built in a new array rather than in place.
     */
    public SparseArray queryVoicePhotos() {
        SparseArray data = new SparseArray();
        String[] columns = new String[]{"ImgArray"};
        Cursor cursor = BaseApplication.getAppContext().getContentResolver().query(
                NorvivelProvider.NOT_REPEAT_VOICE_URI,
                columns,
                null,
                null,
                null);
        if (CursorUtils.isValid(cursor)) {
            for (int i = 0; i < cursor.getCount(); ++i) {
                cursor.moveToPosition(i);
                String imgUrlString = cursor.getString(cursor.getColumnIndex("ImgArray"));
                String[] imgUrls = imgUrlString.split(",");
                String[] resultArray = new String[imgUrls.length];

                for (int j = 0; j < imgUrls.length; ++j) {
                    Logger.log("SamLee", "getEricVoicePhotoPathByEvent imgUrl[j] " + imgUrls[j]);
                    resultArray[j] = this.toLocalPath(imgUrls[j]);
                    Logger.log("SamLee", "getEricVoicePhotoPathByEvent resultArray[j] " + resultArray[j]);
                }

                data.put(i, resultArray);
            }

            CursorUtils.close(cursor);
        }

        return data;
    }

    public File getFileCacheDir() {
        return this.getFileLoader().getFileCacheDir();
    }

    public FileLoader getFileLoader() {
        return this.fileLoader;
    }

    public String getCurrentPath() {
        return this.currentPath;
    }

    /**
     * Decodes each path at once into a frame of duration ms, then adds the first image again, so
     * three paths give four frames: p0, p1, p2, p0. isFix is the one-shot flag. The isNotEmpty
     * check also guards the later read of imgPaths[0]; null or empty paths give an animation with
     * no frames.
     */
    public FrameAnimationDrawable createAnimation(String[] imgPaths, int duration, boolean isFix, FrameAnimationDrawable.OnFinishedListener finishedListener) {
        FrameAnimationDrawable frameAnimation = new FrameAnimationDrawable();
        frameAnimation.setOneShot(isFix);
        frameAnimation.setOnFinishedListener(finishedListener);
        if (AppUtils.isNotEmpty(imgPaths)) {
            int i;
            Drawable frameDrawable;

            Reference<Drawable> ref;
            for (i = 0; i < imgPaths.length; ++i) {
                String path = imgPaths[i];
                Logger.log(this.tag, "getNewestEricAnimation  i " + i + " path  " + path);

                // getAbsolutePath resolves a relative path against the process's working
                // directory.
                frameDrawable = this.loadDrawable((new File(path)).getAbsolutePath());


                ref = new WeakReference(frameDrawable);
                if (ref.get() != null) {
                    frameAnimation.addFrame((Drawable) ref.get(), duration);
                }
                ref.clear();
            }

            // 末尾再加一次第一帧
            frameDrawable = this.loadDrawable((new File(imgPaths[0])).getAbsolutePath());

            ref = new WeakReference(frameDrawable);
            if (ref.get() != null) {
                frameAnimation.addFrame((Drawable) ref.get(), duration);
            }

            ref.clear();
        }

        return frameAnimation;
    }

    /**
     * Wraps the bitmap with the app's Resources, so the drawable takes its density from the app's
     * display metrics.
     */
    public Drawable loadCachedDrawable(String path) {
        Bitmap bitmap = this.bitmapLoader.loadBitmap(path);
        return new BitmapDrawable(BaseApplication.getAppContext().getResources(), bitmap);
    }

    public Drawable loadFileDrawable(String path) {
        Bitmap bitmap = this.bitmapLoader.loadBitmap(path);
        return new BitmapDrawable(BaseApplication.getAppContext().getResources(), bitmap);
    }

    /**
     * Uses imagePath from setImagePath; the default is empty.
     */
    public void loadImagePath(final ImageView view) {
        this.loadImageAsync(view, this.imagePath);
    }

    /**
     * Asks the FileLoader for path. Only when it answers with a cache file is that file decoded
     * and set on view. An error or a missing file leaves the view unchanged. The listener holds
     * view until the request answers.
     */
    public void loadImageAsync(final ImageView view, String path) {
        this.getFileLoader().get(path, new FileLoader.FileLoaderListener() {
            public void preLoadData() {

            }

            public void onErrorResponse(VolleyError error) {
            }

            public void onResponse(FileLoader.FileLoaderContainer response, boolean isCached) {
                if (response.getCacheFile() != null) {
                    Bitmap bitmap = AnimationManager.this.bitmapLoader.loadBitmap(response.getCacheFile().getPath());
                    Logger.log(AnimationManager.this.tag + " setUpAnimationAndStart onResponse bitmap != null " + (bitmap != null));
                    if (bitmap != null) {
                        Reference<Bitmap> ref = new WeakReference(bitmap);
                        view.setImageBitmap((Bitmap) ref.get());
                        ref.clear();
                    }
                }

            }
        });
    }

    /**
     * Directory names are created as private app directories through getDir with mode 0
     * (MODE_PRIVATE). The queue is started only after the FileLoader has its cache size and
     * directory.
     */
    public AnimationManager(int maxCacheSize, String cacheDir) {
        this.fileLoader = new FileLoader(this.requestQueue);
        File dir = BaseApplication.getAppContext().getDir(cacheDir, 0);
        if (!dir.exists()) {
            dir.mkdir();
        }
        //设置缓存文件夹大小
        this.fileLoader.setDiskCacheSize(maxCacheSize);
        this.fileLoader.setAppFilePath(dir.getPath());
        this.requestQueue.start();
    }

    /**
     * One animation entry: local frame paths from IMG_URL, and the background URL as stored in
     * BG_IMG_URL.
     */
    public static class EventData {
        public String[] imgPaths;
        public String bgPath;

        public EventData() {
        }
    }

    /**
     * Counts finished downloads against an expected total and reports progress to the activity.
     * The total is the number of distinct URLs, counted in run before the first download starts,
     * as a file already on disk answers at once. A URL answers once: repeats are cancelled or
     * ignored.
     */
    private class DownloadTask implements Runnable {
        private JActivity activity;
        private Handler handler;
        private LoginResult result;
        private CompletionListener listener;
        /**
         * Reaches totalCount only when every counted URL has answered with a file; it is reset to
         * 0 after completion.
         */
        private int completedCount;
        private int totalCount;
        /**
         * A response counts only when removing its URL here returns true.
         */
        private final HashSet<String> pendingUrls = new HashSet<>();

        public DownloadTask(JActivity activity, Handler handler, LoginResult result, CompletionListener listener) {
            this.activity = activity;
            this.handler = handler;
            this.result = result;
            this.listener = listener;
        }

        /**
         * Voice URLs go through the voice downloader's FileLoader, and background and frame URLs
         * through this manager's. Each request gets its own listener, but all of them update this
         * task's counters.
         */
        private void downloadResults(EricActiveArrayResult[] results) {
            for (EricActiveArrayResult each : results) {
                if (!TextUtils.isEmpty(each.voiceurl)) {
                    Logger.log("SamLee", AnimationManager.this.tag + " each.voiceurl " + each.voiceurl);
                    EricVoiceDownloader.getInstance().getFileLoader().get(each.voiceurl, createDownloadListener());
                }

                if (!TextUtils.isEmpty(each.bgimgurl)) {
                    Logger.log("SamLee", AnimationManager.this.tag + " each.bgimgurl " + each.bgimgurl);
                    AnimationManager.this.getFileLoader().get(each.bgimgurl, createDownloadListener());
                }

                if (AppUtils.isNotEmpty(each.imglist)) {
                    for (EricActiveArrayImgResult img : each.imglist) {
                        if (!TextUtils.isEmpty(img.fileurl)) {
                            Logger.log("SamLee", AnimationManager.this.tag + " img.fileurl " + img.fileurl);
                            AnimationManager.this.getFileLoader().get(img.fileurl, createDownloadListener());
                        }
                    }
                }
            }
        }

        /**
         * Must pick exactly the URLs that downloadResults requests. If a URL kind is added there
         * but not here, responses for it are never counted. If one is added here but not there,
         * completedCount cannot reach totalCount.
         */
        private void addPendingUrls(EricActiveArrayResult[] results) {
            for (EricActiveArrayResult each : results) {
                if (!TextUtils.isEmpty(each.voiceurl)) pendingUrls.add(each.voiceurl);
                if (!TextUtils.isEmpty(each.bgimgurl)) pendingUrls.add(each.bgimgurl);
                if (AppUtils.isNotEmpty(each.imglist)) {
                    for (EricActiveArrayImgResult img : each.imglist) {
                        if (!TextUtils.isEmpty(img.fileurl)) pendingUrls.add(img.fileurl);
                    }
                }
            }
        }

        private FileLoader.FileLoaderListener createDownloadListener() {
            return new FileLoader.FileLoaderListener() {
                public void preLoadData() {
                }

                // The failed URL stays in pendingUrls, so completedCount cannot reach totalCount
                // unless that URL later answers with a file. The dialog is hidden and onError
                // called only while the activity is alive; the error is logged either way.
                public void onErrorResponse(VolleyError error) {
                    if (DownloadTask.this.activity != null && !DownloadTask.this.activity.isFinishing()) {
                        DownloadTask.this.activity.cancelEricLoading();
                        if (DownloadTask.this.listener != null) {
                            DownloadTask.this.listener.onError();
                        }
                    }

                    AppUtils.logError(error);
                }

                public void onResponse(final FileLoader.FileLoaderContainer response, boolean isCached) {
                    if (response.getCacheFile() != null && DownloadTask.this.pendingUrls.remove(response.getRequestUrl())) {
                        // Cancels any other requests on this manager's queue that are tagged with
                        // the same URL.
                        AnimationManager.this.requestQueue.cancelAll(response.getRequestUrl());
                        ++DownloadTask.this.completedCount;

                        // 把进度压回100以内
                        int progress = DownloadTask.this.completedCount * 100 / DownloadTask.this.totalCount;
                        for (; progress > 100; progress /= 100) {

                        }

                        Logger.log(AnimationManager.this.tag + " progress " + progress);
                        if (DownloadTask.this.activity != null) {
                            DownloadTask.this.activity.updateEricLoadingProgress(progress, DownloadManager.getDownloadingMessage(response.getRequestUrl()));
                        }

                        // The last URL schedules the finish 1000 ms later. The finish sets
                        // progress to 100 and calls onComplete only if the activity is not
                        // finishing, then resets both counters. The message shown names the last
                        // URL that answered.
                        if (DownloadTask.this.completedCount == DownloadTask.this.totalCount) {
                            Logger.log(AnimationManager.this.tag + " downloadEricInterActive onComplete ");
                            DownloadTask.this.handler.postDelayed(new Runnable() {
                                public void run() {
                                    if (DownloadTask.this.activity != null && !DownloadTask.this.activity.isFinishing()) {
                                        DownloadTask.this.activity.updateEricLoadingProgress(100, DownloadManager.getDownloadingMessage(response.getRequestUrl()));
                                        if (DownloadTask.this.listener != null) {
                                            DownloadTask.this.listener.onComplete();
                                        }

                                        DownloadTask.this.completedCount = 0;
                                        DownloadTask.this.totalCount = 0;
                                    }

                                    DownloadTask.this.handler.removeCallbacks(this);
                                }
                            }, 1000L);
                        }
                    }

                }
            };
        }

        /**
         * Clears the three tables and saves the login result before any request. totalCount is set
         * from both lists before the first get.
         */
        public void run() {
            DataManager.clearTable("EricInterActive");
            DataManager.clearTable("EricRandomInterActiveTable");
            DataManager.clearTable("Voice");
            DataManager.getInstance().saveLoginData(this.result);
            this.addPendingUrls(this.result.datalist);
            this.addPendingUrls(this.result.defaultAnimate);
            this.totalCount = this.pendingUrls.size();
            this.downloadResults(this.result.datalist);
            this.downloadResults(this.result.defaultAnimate);
        }
    }
}
