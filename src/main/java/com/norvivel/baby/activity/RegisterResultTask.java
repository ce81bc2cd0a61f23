/*
 * Handles a register response on the UI thread by first clearing the Register pending entry, then
 * branching on the error code. On "00" the form values are copied into registerInfo, saved through
 * DataManager, and a success message is shown whose button is handled by RegisterSuccessListener.
 * Codes "01", "02", "03", "04" and "07" each show a fixed failure message. Any other code, an
 * empty code, or a null result shows check_account_failed_message. Every branch closes the loading
 * indicator before its dialog opens.
 */
package com.norvivel.baby.activity;

import android.text.TextUtils;

import com.norvivel.baby.R;

import dialog.DialogUtils;

import app.effect.DataManager;

import util.AppUtils;
import util.DateUtils;
import util.TaskRunner;

class RegisterResultTask implements Runnable {
    final RegisterRequestTask requestTask;
    RegisterResultTask(RegisterRequestTask requestTask) {
        this.requestTask = requestTask;
    }
    @Override
    public void run() {
        requestTask.activity.pendingTasks.remove(RegisterActivity.RequestType.Register.ordinal());
        // Success needs a non-null result whose code is exactly "00"; the values are read from the
        // views again here, not from the request.
        if (requestTask.result != null && !TextUtils.isEmpty(requestTask.result.errorcode) && requestTask.result.errorcode.equals("00")) {
            // 成功註冊
            requestTask.activity.registerInfo.accountNumber = requestTask.activity.account_number.getText().toString();
            requestTask.activity.registerInfo.childBirthday = DateUtils
                    .toDateString(requestTask.activity.birthday);
            requestTask.activity.registerInfo.password = requestTask.activity.password.getText()
                    .toString();
            requestTask.activity.registerInfo.telephone = requestTask.activity.telephone.getText()
                    .toString();
            requestTask.activity.registerInfo.email = requestTask.activity.email.getText()
                    .toString();
            // The account is saved before the success dialog appears, so it is kept even if that
            // dialog is never confirmed.
            DataManager.getInstance().addOrUpdateAccount(requestTask.activity.registerInfo);
            requestTask.activity.cancelLoading();

            DialogUtils.showMessage(requestTask.activity, "註冊成功",
                    "恭喜你完成註冊，已經發送註冊成功訊息到您留的手機號碼中，" +
                            "請妥善保管！",
                    new RegisterSuccessListener(this));
        } else if (requestTask.activity.hasErrorCode(requestTask.result, "01")) {
            // 有錯誤—輸入欄位錯誤
            requestTask.activity.cancelLoading();
            String title = AppUtils.getString(R.string.register_error_title);
            String message = "註冊失敗，欄位資料有誤";
            requestTask.activity.showErrorDialog(title,message);
        } else if (requestTask.activity.hasErrorCode(requestTask.result, "02")) {
            // 有錯誤-訂戶已註冊
            requestTask.activity.cancelLoading();
            String title = AppUtils.getString(R.string.register_error_title);
            String message = "註冊失敗，該筆會員資料已註冊";
            requestTask.activity.showErrorDialog(title,message);
        } else if (requestTask.activity.hasErrorCode(requestTask.result, "03")) {
            // 有錯誤-無此會員
            requestTask.activity.cancelLoading();
            String title = AppUtils.getString(R.string.register_error_title);
            String message = "註冊失敗，查無會員資料";
            requestTask.activity.showErrorDialog(title,message);
        } else if (requestTask.activity.hasErrorCode(requestTask.result, "04")) {
            // 有錯誤-驗證碼與伺服器不符
            requestTask.activity.cancelLoading();
            String title = AppUtils.getString(R.string.register_error_title);
            String message = "註冊失敗，驗證碼與伺服器不相符";
            requestTask.activity.showErrorDialog(title,message);
        } else if (requestTask.activity.hasErrorCode(requestTask.result, "07")) {
            // 有錯誤-輸入密碼格式錯誤
            requestTask.activity.cancelLoading();
            String title = AppUtils.getString(R.string.register_error_title);
            String message = "註冊失敗，請輸入6～20位數英文家數字組合的密碼";
            requestTask.activity.showErrorDialog(title,message);
        }  else {
            requestTask.activity.cancelLoading();
            String title = AppUtils.getString(R.string.register_error_title);
            String message = AppUtils
                    .getString(R.string.check_account_failed_message);
            requestTask.activity.showErrorDialog(title,message);
        }

        // This cleanup runs after every branch, success included.
        requestTask.activity.removePendingTask(RegisterActivity.RequestType.Register.ordinal());
        TaskRunner.cancel(requestTask.activity.registerTask);
        requestTask.activity.mainHandler.removeCallbacks(this);
    }
}
