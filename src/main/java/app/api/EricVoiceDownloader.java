/*
 * Downloads the voice and image files listed by the say-data API and reports progress to a
 * JActivity's loading view. downloadEricVoice fetches the list on a TaskRunner thread, then posts
 * every outcome back through the given Handler; with data present it asks DataManager for the
 * expected file count and posts a DownloadTask. That task queues voice URLs on this singleton's
 * FileLoader and image URLs on AnimationManager's loader, all sharing one map of finished URLs.
 * When the map reaches the expected count, the voices are saved to DataManager and the listener
 * hears of completion after a short delay.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileLoader;
import com.android.volley.toolbox.Volley;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricsayDataImageResult;
import com.norvivel.baby.http.api.response.EricsayDataResult;
import com.norvivel.baby.http.api.response.EricsayResult;

import java.io.File;
import java.util.HashMap;

import app.animation.AnimationManager;
import app.effect.DataManager;
import util.AppUtils;
import util.Logger;
import util.TaskRunner;

public class EricVoiceDownloader {
    private static EricVoiceDownloader instance;
    private RequestQueue requestQueue = Volley.newRequestQueue(BaseApplication.getAppContext(), new OkHttpStack());
    private final FileLoader fileLoader = new FileLoader(requestQueue);

    /**
     * Unlike DownloadManager.release, this stops the queue and builds a new one before dropping
     * the singleton.
     */
    public static void release() {
        if (instance != null) {
            instance.restartQueue();
        }
        instance = null;
    }

    public static synchronized EricVoiceDownloader getInstance() {
        if (instance == null) {
            instance = new EricVoiceDownloader();
        }
        return instance;
    }

    /**
     * Uses the "EricVoice" directory with 25 * 1024 * 1024 = 26,214,400 bytes of disk cache.
     */
    public EricVoiceDownloader() {
        File appFilePath = null;
        appFilePath = BaseApplication.getAppContext().getDir("EricVoice", Context.MODE_PRIVATE);
        if (!appFilePath.exists()) {
            appFilePath.mkdir();
        }
        fileLoader.setDiskCacheSize(25 * 1024 * 1024);
        fileLoader.setAppFilePath(appFilePath.getPath());
        requestQueue.start();
    }

    public void restartQueue() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        requestQueue = Volley.newRequestQueue(BaseApplication.getAppContext(), new OkHttpStack());
    }

    public void downloadEricVoice(final JActivity activity, final Handler handler, final CompletionListener listener) {
        activity.showEricLoading();
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                EricsayResult result = null;
                Exception error = null;
                try {
                    result = ApiClient.getInstance().getSayData();
                } catch (Exception e) {
                    error = e;
                    e.printStackTrace();
                } finally {
                    final EricsayResult finalResult = result;
                    Logger.log(TAG + "downloadEricVoice... ");
                    if (error != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                activity.cancelEricLoading();
                                listener.onError();
                                handler.removeCallbacks(this);
                            }
                        });
                    } else if (finalResult == null || !AppUtils.isNotEmpty(finalResult.dataList)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onComplete();
                                handler.removeCallbacks(this);
                            }
                        });
                    } else {
                        // The count from DataManager becomes the target the map size must reach;
                        // it must be non-zero for the percentage division below.
                        int totalCount = DataManager.getInstance().downloadEricVoices(finalResult.dataList);
                        handler.post(new DownloadTask(activity, finalResult, totalCount, handler, listener));
                    }
                }
            }
        });
    }

    private class DownloadTask implements Runnable {

        private JActivity activity;
        private EricsayResult result;
        private int totalCount;
        private Handler handler;
        /**
         * Keys are request URLs and values their local cache paths; its size is the progress
         * count.
         */
        private HashMap downloadedPaths;
        private CompletionListener listener;
        /**
         * Set once the target count is reached, so saving and the completion callback run a single
         * time even if more responses arrive.
         */
        private boolean completed;


        private DownloadTask(JActivity activity, EricsayResult result, int totalCount, Handler handler, CompletionListener listener) {
            this.result = null;
            this.downloadedPaths = new HashMap();
            this.activity = activity;
            this.result = result;
            this.totalCount = totalCount;
            this.handler = handler;
            this.listener = listener;
        }

        private FileLoader.FileLoaderListener createListener() {
            return new FileLoader.FileLoaderListener() {
                @Override
                public void preLoadData() {

                }

                @Override
                public void onErrorResponse(final VolleyError error) {
                    // Each failed request calls onError separately while the activity is alive, so
                    // one run can report several errors.
                    if (activity != null && !activity.isFinishing()) {
                        activity.cancelEricLoading();
                        listener.onError();
                    }
                    AppUtils.logError(error);
                }

                @Override
                public void onResponse(final FileLoader.FileLoaderContainer container, boolean isImmediate) {
                    // A response without a cache file adds no progress but still reaches the
                    // completion check below.
                    if (container.getCacheFile() != null) {
                        requestQueue.cancelAll(container.getRequestUrl());
                        // The map is keyed by URL, so a repeated URL or repeated response counts
                        // once, as in totalCount.
                        downloadedPaths.put(container.getRequestUrl(), container.getCacheFile().getPath());
                        // Example: 3 of 12 files gives 3 * 100 / 12 = 25; if the map outgrows the
                        // target, 13 of 12 gives 108, which the loop divides down to 1.
                        int percentage = downloadedPaths.size() * 100 / totalCount;
                        while (percentage > 100) {
                            percentage /= 100;
                        }
                        Logger.log(TAG + " progress " + percentage);
                        if (activity != null) {
                            activity.updateEricLoadingProgress(percentage, DownloadManager.getDownloadingMessage(container.getRequestUrl()));
                        }
                    }
                    if (!completed && downloadedPaths.size() == totalCount) {
                        completed = true;
                        Logger.log(TAG + " downloadEricInterActive onComplete ");
                        // Saves every entry of dataList by its index, including entries that had
                        // no URLs to fetch.
                        for (int k = 0; k < result.dataList.length; k++) {
                            DataManager.getInstance().saveVoice(k, result.dataList[k]);
                        }
                        // Completion waits 500 ms and is dropped entirely if the activity is
                        // finishing by then, so the listener may never hear of success.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (activity != null && !activity.isFinishing()) {
                                    activity.updateEricLoadingProgress(100, DownloadManager.getDownloadingMessage(container.getRequestUrl()));
                                    activity.cancelEricLoading();
                                    listener.onComplete();
                                }

                                handler.removeCallbacks(this);
                            }
                        }, 500);
                    }
                }
            };
        }

        @Override
        public void run() {
            // Every URL gets its own listener object, but all of them share this task's map,
            // target count and completed flag.
            for (EricsayDataResult data : result.dataList) {
                if (!TextUtils.isEmpty(data.voiceurl)) {
                    EricVoiceDownloader.getInstance().getFileLoader().get(data.voiceurl, createListener());
                }

                if (AppUtils.isNotEmpty(data.imglist)) {
                    for (EricsayDataImageResult image : data.imglist) {
                        String url = image.fileurl;
                        if (!TextUtils.isEmpty(url)) {
                            // Images go through AnimationManager's loader and cache, yet their
                            // responses still count toward this task's total.
                            AnimationManager.getInstance().getFileLoader().get(url, createListener());
                        }
                    }
                }
            }
            handler.removeCallbacks(this);
        }
    }

    public String getDownloadPath(String url) {
        return getFileLoader().getDownloadPath(url);
    }

    public File getFileCacheDir() {
        return getFileLoader().getFileCacheDir();
    }

    public FileLoader getFileLoader() {
        return fileLoader;
    }

    public static final String TAG = "g";
}
