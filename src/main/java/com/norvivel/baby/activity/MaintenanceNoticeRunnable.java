/*
 * Runs on the welcome screen's handler after the service check reports maintenance. It clears
 * loading and any open notice or permission dialog, then shows the configured maintenance message.
 */
package com.norvivel.baby.activity;

import com.norvivel.baby.framework.ActivityStack;
import com.norvivel.baby.http.api.response.ServiceAliveResult;

import dialog.DialogUtils;

class MaintenanceNoticeRunnable implements Runnable {
    private final ServiceAliveChecker checker;
    private final ServiceAliveResult result;

    MaintenanceNoticeRunnable(ServiceAliveChecker checker, ServiceAliveResult result) {
        this.checker = checker;
        this.result = result;
    }

    public void run() {
        checker.wellcome.cancelLoading();
        if (checker.wellcome.noticeDialog != null) {
            checker.wellcome.noticeDialog.dismiss();
        }
        if (checker.wellcome.permissionDialog != null) {
            checker.wellcome.permissionDialog.dismiss();
        }
        // The only button finishes this screen and then every activity in ActivityStack.
        checker.wellcome.noticeDialog = DialogUtils.showMessage(checker.wellcome, "系統維護公告", this.result.config.android.message_text, (dialog, which) -> {
            checker.wellcome.finish();
            ActivityStack.finishAll();
        });
        checker.wellcome.handler.removeCallbacks(this);
    }
}
