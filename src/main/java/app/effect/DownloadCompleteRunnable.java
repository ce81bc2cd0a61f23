/*
 * Final step of the file download stage. DownloadListener posts it one second after the last file
 * arrives. If the activity is still alive, it resets the task's download bookkeeping, shows 100%
 * and hands over to LoginTask.downloadResources.
 */
package app.effect;

import com.android.volley.toolbox.FileLoader;

import app.api.DownloadManager;

class DownloadCompleteRunnable implements Runnable {
    final DownloadListener listener;
    final FileLoader.FileLoaderContainer container;

    DownloadCompleteRunnable(DownloadListener downloadListener, FileLoader.FileLoaderContainer fileLoaderContainer) {
        this.listener = downloadListener;
        this.container = fileLoaderContainer;
    }

    @Override
    public void run() {
        if (!this.listener.task.controller.activity.isFinishing()) {
            this.listener.task.downloadedPaths.clear();
            this.listener.task.fileSizes.clear();
            this.listener.task.controller.activity.updateEricLoadingProgress(100, DownloadManager.getDownloadingMessage(this.container.getRequestUrl()));
            this.listener.task.downloadResources();
        }
        // This runs on both branches, so the runnable leaves the handler queue even when the
        // activity was finishing.
        this.listener.task.controller.handler.removeCallbacks(this);
    }
}
