/*
 * Runs a login on a worker thread while holding a screen-dim wake lock. On success it fetches the
 * initial download index for the stored VERSION and records the expected size of each listed image
 * and mp3 file. run() always ends by posting a LoginResultHandler to the controller's handler.
 * startDownload() either queues every listed file through the animation or voice file loader, or
 * goes straight to downloadResources(). downloadResources() hands a ResourcePrepareCallback to
 * AnimationManager.
 */
package app.effect;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;

import com.android.volley.toolbox.FileLoader;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.http.api.response.EricIndexDownloadResult;
import com.norvivel.baby.http.api.response.EricIndexResult;
import com.norvivel.baby.http.api.response.LoginResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import app.animation.AnimationManager;
import app.api.ApiClient;
import app.api.DownloadManager;
import app.api.EricVoiceDownloader;

import util.AppUtils;
import util.LongComparator;

class LoginTask implements Runnable {
    private PowerManager powerManager;
    private EricIndexResult indexResult;
    PowerManager.WakeLock wakeLock;
    LoginResult loginResult;
    /**
     * Maps each pending file's local path to its expected size in bytes. collectFileSizes() fills
     * it so progress can be measured against these totals.
     */
    TreeMap fileSizes;
    HashMap downloadedPaths;
    final LoginController controller;
    final boolean autoLogin;
    final String account;
    final String password;

    LoginTask(LoginController controller, String account, String password, boolean autoLogin) {
        this.controller = controller;
        this.account = account;
        this.password = password;
        this.autoLogin = autoLogin;
        this.loginResult = null;
        this.fileSizes = new TreeMap(new LongComparator());
        this.downloadedPaths = new HashMap();
        this.wakeLock = null;
    }

    /**
     * 收集所有待下載檔案的大小，便於顯示進度。
     */
    private void collectFileSizes() {
        File voiceBaseDir = EricVoiceDownloader.getInstance().getFileCacheDir();
        File imageBaseDir = AnimationManager.getInstance().getFileCacheDir();
        List<File> cachedFiles = new ArrayList<>();
        cachedFiles.addAll(Arrays.asList(voiceBaseDir.listFiles()));
        cachedFiles.addAll(Arrays.asList(imageBaseDir.listFiles()));
        if (AppUtils.isNotEmpty(indexResult.download)) {
            for (EricIndexDownloadResult entry : indexResult.download) {
                if (entry != null && DownloadManager.isEricFile(entry.fileUrl)) {
                    if (entry.fileUrl.endsWith(".jpeg") || entry.fileUrl.endsWith(".jpg") || entry.fileUrl.endsWith(".png")) {
                        String localPath = AnimationManager.getInstance().toLocalPath(entry.fileUrl);
                        // A missing or non-numeric size counts as zero. For example, "2048" gives
                        // 2048, while "2 KB" or an empty string gives 0, so parseLong only
                        // receives digits.
                        String sizeText = !TextUtils.isEmpty(entry.fileSize) && TextUtils.isDigitsOnly(entry.fileSize) ? entry.fileSize : "0";
                        // A URL listed twice maps to the same local path, so its later size
                        // overwrites the earlier one.
                        fileSizes.put(localPath, Long.parseLong(sizeText));
                        continue;
                    }
                    // Voice files are matched with contains rather than endsWith, so a URL such as
                    // ".../a.mp3?v=2" still counts. Files of any other type get no size entry.
                    if (entry.fileUrl.contains(".mp3")) {
                        String localPath = EricVoiceDownloader.getInstance().getDownloadPath(entry.fileUrl);
                        String sizeText = !TextUtils.isEmpty(entry.fileSize) && TextUtils.isDigitsOnly(entry.fileSize) ? entry.fileSize : "0";
                        fileSizes.put(localPath, Long.parseLong(sizeText));
                    }
                }
            }
        }
    }

    /**
     * 啟動實際檔案下載流程。
     */
    final void startDownload() {
        // With no index or an empty download list, there is no loading screen and no table
        // clearing, and resource preparation starts at once.
        if (indexResult != null && AppUtils.isNotEmpty(indexResult.download)) {
            controller.activity.showEricLoading();
            // These three tables are emptied before any new file is requested, so their old rows
            // are gone before the downloads begin.
            DataManager.clearTable("EricInterActive");
            DataManager.clearTable("EricRandomInterActiveTable");
            DataManager.clearTable("Voice");
            // Auto-login skips the login event in both branches, while a manual login sends the
            // entered account and password exactly once either way.
            if (!this.autoLogin) {
                controller.sendLoginEvent(account, password);
            }
            for (EricIndexDownloadResult item : indexResult.download) {
                if (!TextUtils.isEmpty(item.fileUrl) && DownloadManager.isEricFile(item.fileUrl)) {
                    if (item.fileUrl.endsWith(".jpeg") || item.fileUrl.endsWith(".jpg")
                            || item.fileUrl.endsWith(".png")) {
                        // Each file gets its own DownloadListener bound to this task. The
                        // extension checks mirror collectFileSizes(), so each queued file has a
                        // matching entry in fileSizes.
                        AnimationManager.getInstance().getFileLoader().get(item.fileUrl, createDownloadListener());
                    } else {
                        if (item.fileUrl.contains(".mp3")) {
                            EricVoiceDownloader.getInstance().getFileLoader().get(item.fileUrl, createDownloadListener());
                        }
                    }
                }
            }
        } else {
            if (!this.autoLogin) {
                controller.sendLoginEvent(account, password);
            }
            downloadResources();
        }
    }

    /**
     * 登入與下載完成後，準備主畫面需要的資源。
     */
    final void downloadResources() {
        // loginResult is set in run(), so calling this before run() has finished would pass null.
        AnimationManager.getInstance().downloadActiveData(controller.activity, controller.handler, loginResult, new ResourcePrepareCallback(this));
    }

    private FileLoader.FileLoaderListener createDownloadListener() {
        return new DownloadListener(this);
    }

    @Override
    public void run() {
        this.powerManager = (PowerManager) BaseApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
        // The lock is only released here on failure. On success it stays held past the end of
        // run() so that it also covers the downloads that follow.
        this.wakeLock = this.powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "ConnectionUtil");
        this.wakeLock.acquire();
        // login() returns its result directly, so this thread waits for the server's reply before
        // going on.
        this.loginResult = ApiClient.getInstance().login(this.account, this.password);
        if (this.controller.isLoginSuccess(this.loginResult)) {
            this.controller.coin = this.loginResult.coin;
            // Both the animation list and its first image list must be non-empty before index 0 is
            // read. Otherwise the current path is left unchanged.
            if (AppUtils.isNotEmpty(this.loginResult.defaultAnimate) && AppUtils.isNotEmpty(this.loginResult.defaultAnimate[0].imglist)) {
                AnimationManager.getInstance().setCurrentPath(this.loginResult.defaultAnimate[0].imglist[0].fileurl);
            }
            AppState.coin = this.controller.coin;
            AnimationManager.getInstance().setImagePath(this.loginResult.bgimgurl);
            String currentVersion = this.controller.activity.getStringFromPreference("VERSION");
            // A null index skips size collection, and startDownload() then goes straight to
            // resource preparation.
            this.indexResult = ApiClient.getInstance().getInitialIndex(currentVersion);
            if (this.indexResult != null) {
                collectFileSizes();
            }
        } else {
            // Only a successful login goes on to prepare resources, whose end releases the lock.
            this.wakeLock.release();
        }
        // This is posted for both a failed and a successful login, so the handler's thread decides
        // what runs next in either case.
        this.controller.handler.post(new LoginResultHandler(this));
    }
}
