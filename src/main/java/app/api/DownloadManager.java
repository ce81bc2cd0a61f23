/*
 * Wraps a Volley request queue, backed by OkHttpStack, and a FileLoader that caches downloaded
 * files in a private app directory, exposed through a lazily created singleton. Static helpers map
 * a URL to its local cache path, report whether that file exists, and build a progress message
 * from substrings and the file extension of the URL. release stops the current queue and drops the
 * singleton, so the next getInstance call builds a new manager with a fresh queue and loader.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.FileLoader;
import com.android.volley.toolbox.Volley;
import com.norvivel.baby.application.BaseApplication;

import java.io.File;

public class DownloadManager {
    private static DownloadManager instance;
    private RequestQueue requestQueue = Volley.newRequestQueue(BaseApplication.getAppContext(), new OkHttpStack());
    private final FileLoader fileLoader = new FileLoader(requestQueue);

    public static void release() {
        if (instance != null) {
            instance.stop();
        }
        instance = null;
    }

    /**
     * Matches only the trailing letters after lowercasing, with no dot required, so an extension
     * anywhere else in the URL is ignored and any other ending gets the general file label.
     */
    public static String getFileTypeName(String url) {
        String name = url.toLowerCase();
        if (name.endsWith("jpeg") || name.endsWith("jpg") || name.endsWith("png")) {
            return "圖檔";
        } else if (name.endsWith("mp3") || name.endsWith("pcm") || name.endsWith("wave")) {
            return "語音檔";
        }
        return "檔案`";
    }

    public static String getDownloadingMessage(String url) {
        StringBuffer sb = new StringBuffer();
        // A null title, meaning no known section substring was found, selects the fixed fallback
        // message instead.
        String title = getEricName(url);
        if (!TextUtils.isEmpty(title)) {
            return sb.append(title).append(getFileTypeName(url)).append("中...").toString();
        }
        return "下載其他檔案中...";
    }

    public DownloadManager() {
        // 40 * 1024 * 1024 is 41,943,040 bytes of disk cache.
        this(40 * 1024 * 1024, "Volley_Data");
    }

    /**
     * The queue and loader already exist from the field initializers when this body runs, so it
     * only points the loader at the directory and cache size before starting the queue.
     */
    public DownloadManager(int diskCacheSize, String cacheName) {
        File appFilePath = null;
        appFilePath = BaseApplication.getAppContext().getDir(cacheName, Context.MODE_PRIVATE);
        if (!appFilePath.exists()) {
            appFilePath.mkdir();
        }
        fileLoader.setDiskCacheSize(diskCacheSize);
        fileLoader.setAppFilePath(appFilePath.getPath());
        requestQueue.start();
    }

    public void cancelRequests(String tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public void stop() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    public static String getLocalPath(String fileLink) {
        // Goes through getInstance, so it recreates the singleton if release was called.
        return DownloadManager.getInstance().getDownloadPath(fileLink);
    }

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public String getDownloadPath(String url) {
        return getFileLoader().getDownloadPath(url);
    }

    public FileLoader getFileLoader() {
        return fileLoader;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    private static String getEricName(String url) {
        // Checks run in order and the first matching substring wins; a URL containing both
        // ericIndex and ericGame gets the ericIndex label.
        if (url.contains("ericIndex")) {
            return "下載巧虎互動";
        }
        if (url.contains("ericSpeak")) {
            return "下載巧虎說";
        }
        if (url.contains("ericStore")) {
            return "下載巧虎小舖";
        }
        if (url.contains("ericGame") || url.contains("Appgame")) {
            return "下載巧虎遊戲";
        }

        if (url.contains("ericSys")) {
            return "下載系統需要";
        }
        return null;
    }

    public static boolean isDownloaded(String url){
        // Only checks for a file at the computed cache path; it starts no download.
        File file = new File(getLocalPath(url));
        return file.exists();
    }

    /**
     * 只能判斷包含ericIndex ericSpeak
     */
    public static boolean isEricFile(String url){
        if(url.contains("ericIndex")){
            return true;
        }else if (url.contains("ericSpeak")){
            return true;
        }
        return false;
    }
}
