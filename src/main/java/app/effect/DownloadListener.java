/*
 * Receives the outcome of each file request that LoginTask.startDownload issues, with one listener
 * instance per file. Each success records the cached file path in the task's downloadedPaths map
 * and reports progress against the expected count in fileSizes. When that count is first reached,
 * it schedules DownloadCompleteRunnable on the controller's handler. A failure shows a
 * network-error dialog, and its button closes all activities through hideLoading.
 */
package app.effect;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileLoader;

import app.api.DownloadManager;

import util.AppUtils;
import util.Logger;

class DownloadListener implements FileLoader.FileLoaderListener {
    final LoginTask task;

    DownloadListener(LoginTask loginTask) {
        this.task = loginTask;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (!this.task.controller.activity.isFinishing()) {
            this.task.controller.showDialog("訊息", "下載系統參數異常，請檢查網路狀態!!", (dialogInterface, which) -> this.task.controller.hideLoading());
        }
        AppUtils.logError(volleyError);
    }

    @Override
    public void onResponse(FileLoader.FileLoaderContainer fileLoaderContainer, boolean isImmediate) {
        if (fileLoaderContainer.getCacheFile() != null) {
            // A second answer for a file already counted does not complete the download again.
            boolean added = this.task.downloadedPaths.put(fileLoaderContainer.getCacheFile().getPath(), fileLoaderContainer.getCacheFile().getPath()) == null;
            // size is the number of distinct files expected. For example, 3 recorded of 4 expected
            // gives 300 / 4 = 75, and a result of 250 would be cut down to 2 by the loop.
            int size = this.task.fileSizes.size();
            int progress;
            // 進度超過 100 時反覆除以 100
            for (progress = (this.task.downloadedPaths.size() * 100) / size; progress > 100; progress /= 100) {
            }
            Logger.log(this.task.controller.logTag + " progress " + progress);
            this.task.controller.activity.updateEricLoadingProgress(progress, DownloadManager.getDownloadingMessage(fileLoaderContainer.getRequestUrl()));
            if (added && this.task.downloadedPaths.size() == size) {
                Logger.log(this.task.controller.logTag + " downloadEricInterActive onComplete ");
                this.task.controller.handler.postDelayed(new DownloadCompleteRunnable(this, fileLoaderContainer), 1000);
            }
        }
    }

    @Override
    public void preLoadData() {
        // Shows the download progress UI before a request is sent.
        this.task.controller.activity.showEricLoading();
    }
}
