/*
 * Ends the resource preparation started by a LoginTask. Both outcomes release the task's wake lock
 * if it is still held. On success it clears the controller's pending tasks, closes the loading
 * screen and opens the main screen with the login result. On failure it shows a network error
 * dialog.
 */
package app.effect;

import app.api.CompletionListener;

class ResourcePrepareFinishCallback implements CompletionListener {
    final ResourcePrepareCallback callback;

    ResourcePrepareFinishCallback(ResourcePrepareCallback resourcePrepareCallback) {
        this.callback = resourcePrepareCallback;
    }

    @Override
    public void onComplete() {
        // The isHeld() check prevents a second release, because releasing a wake lock that is no
        // longer held throws.
        if (this.callback.loginTask.wakeLock != null && this.callback.loginTask.wakeLock.isHeld()) {
            this.callback.loginTask.wakeLock.release();
        }
        this.callback.loginTask.controller.pendingTasks.clear();
        this.callback.loginTask.controller.handler.removeCallbacks(null);
        this.callback.loginTask.controller.activity.cancelEricLoading();
        this.callback.loginTask.controller.navigateToMain(this.callback.loginTask.loginResult);
    }

    @Override
    public void onError() {
        if (this.callback.loginTask.wakeLock != null && this.callback.loginTask.wakeLock.isHeld()) {
            this.callback.loginTask.wakeLock.release();
        }
        // The dialog asks the user to check the network after the system parameters fail to
        // download. Its button hides the loading view.
        this.callback.loginTask.controller.showDialog("訊息", "下載系統參數異常，請檢查網路狀態!!", (dialogInterface, which) -> this.callback.loginTask.controller.hideLoading());
    }
}
