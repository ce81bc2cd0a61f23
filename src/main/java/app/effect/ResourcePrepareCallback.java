/*
 * Second stage of the post-login chain. Once AnimationManager has prepared active data, it starts
 * the voice download, which reports to ResourcePrepareFinishCallback. On failure it shows a
 * network-error dialog whose button closes all activities.
 */
package app.effect;

import app.api.CompletionListener;
import app.api.EricVoiceDownloader;

class ResourcePrepareCallback implements CompletionListener {
    final LoginTask loginTask;

    ResourcePrepareCallback(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void onComplete() {
        EricVoiceDownloader.getInstance().downloadEricVoice(this.loginTask.controller.activity, this.loginTask.controller.handler, new ResourcePrepareFinishCallback(this));
    }

    @Override
    public void onError() {
        this.loginTask.controller.showDialog("訊息", "下載系統參數異常，請檢查網路狀態!!", (dialogInterface, which) -> this.loginTask.controller.hideLoading());
    }
}
