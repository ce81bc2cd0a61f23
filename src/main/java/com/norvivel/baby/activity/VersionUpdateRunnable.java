/*
 * Shows the forced-update dialog on the welcome screen's handler when the version check answers
 * "0", replacing any open notice dialog.
 */
package com.norvivel.baby.activity;

import android.content.Intent;
import android.net.Uri;

import dialog.DialogUtils;

class VersionUpdateRunnable implements Runnable {
    final Wellcome wellcome;

    VersionUpdateRunnable(Wellcome wellcome) {
        this.wellcome = wellcome;
    }

    public void run() {
        wellcome.cancelLoading();
        if (wellcome.noticeDialog != null) {
            wellcome.noticeDialog.dismiss();
        }
        // Confirm opens the store page through a market: link and leaves this screen open; cancel
        // finishes it.
        wellcome.noticeDialog = DialogUtils.showConfirm(wellcome, "提示", "目前版本非最新版本，必須更新才能使用，是否立即更新?", (dialog, which) -> {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=com.norvivel.baby"));
            wellcome.startActivity(intent);
        }, (dialog, which) -> wellcome.finish());
        wellcome.handler.removeCallbacks(this);
    }
}
