/*
 * Runs on the controller's handler after LoginTask.run finishes its network calls. It hides the
 * spinner, drops the task from pendingTasks and chooses the next step from loginResult. Success
 * leads into LoginTask.startDownload: directly for automatic logins, and after an optional device
 * confirmation for manual ones. Each failure code maps to its own dialog.
 */
package app.effect;

import com.norvivel.baby.R;

import dialog.DialogUtils;

class LoginResultHandler implements Runnable {
    final LoginTask task;

    LoginResultHandler(LoginTask loginTask) {
        this.task = loginTask;
    }

    @Override
    public void run() {
        this.task.controller.activity.cancelLoading();
        this.task.controller.pendingTasks.remove(0);
        // A successful automatic login skips the confirmation. A failed automatic login falls
        // through to the same error dialogs as a manual one.
        if (this.task.autoLogin && this.task.controller.isLoginSuccess(this.task.loginResult)) {
            this.task.startDownload();
        } else {
            if (this.task.controller.isLoginSuccess(this.task.loginResult)) {
                this.task.controller.dismissConfirmDialog();
                // With no stored account yet, nothing is downloaded or saved until the user
                // confirms a dialog showing loginResult.devicesqt between two hint strings.
                if (!DataManager.getInstance().hasAccount()) {
                    StringBuffer append = new StringBuffer().append(this.task.controller.activity.getString(R.string.label_create_account_device_hint)).append(this.task.loginResult.devicesqt).append(this.task.controller.activity.getString(R.string.label_login_device_hint));
                    this.task.controller.confirmDialog = DialogUtils.showConfirm(this.task.controller.activity, this.task.controller.activity.getString(R.string.label_create_account_title), append.toString(), (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                        this.task.startDownload();
                    }, false);
                } else {
                    this.task.startDownload();
                }
            } else if (this.task.controller.hasErrorCode(this.task.loginResult, "01")) {
                this.task.controller.showErrorDialog("登入失敗", "資料不正確！您可能會員編號或生日輸入錯誤，或目前不是月齡版13月齡起、寶寶版～學習版的現訂戶。如有疑問，請來電小樹苗客服專線。");
            } else if (this.task.controller.hasErrorCode(this.task.loginResult, "02") || this.task.controller.hasErrorCode(this.task.loginResult, "07")) {
                this.task.controller.showErrorDialog("登入失敗", "帳號或密碼錯誤");
            } else if (this.task.controller.hasErrorCode(this.task.loginResult, "03")) {
                this.task.controller.showDeviceLimitDialog("裝置數量已達上限", "您登錄的裝置數量已達上限(4臺)，請先取消其他裝置的使用權限後再進行新裝置的登錄。", this.task.loginResult, this.task.account, this.task.password);
            } else if (this.task.controller.hasErrorCode(this.task.loginResult, "04")) {
                this.task.controller.showErrorDialog("登入失敗", "未收到 devicesid");
            } else if (this.task.controller.hasErrorCode(this.task.loginResult, "05")) {
                this.task.controller.showErrorDialog("登入失敗", "未收到 deviceTyped");
            } else if (this.task.controller.hasErrorCode(this.task.loginResult, "06")) {
                this.task.controller.showErrorDialog("登入失敗", "未收到 deviceUDID");
            } else {
                this.task.controller.showErrorResources(R.string.prompt_title, R.string.label_problem_not_solved);
            }
        }
        // Removes this runnable from the handler queue after every branch.
        this.task.controller.handler.removeCallbacks(this);
    }
}
