/*
 * Coordinates the login screen's flow. login() shows a spinner and runs a LoginTask off the main
 * thread, which posts LoginResultHandler back through the shared handler to branch on the result
 * code. On success, the download chain (DownloadListener, ResourcePrepareCallback,
 * ResourcePrepareFinishCallback) ends in navigateToMain, which opens MainActivity with the login
 * payload. The activity, handler, pendingTasks, confirmDialog and coin fields are package-visible
 * so those helpers read and write them directly. alertDialog is private and is changed only by
 * showDialog and navigateToMain.
 */
package app.effect;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.norvivel.baby.activity.LoginActivity;
import com.norvivel.baby.activity.MainActivity;
import com.norvivel.baby.activity.Wellcome;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.db.NorvivelProvider;
import com.norvivel.baby.dialog.BindingDeviceListDialog;
import com.norvivel.baby.framework.ActivityStack;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricActivePopViewResult;
import com.norvivel.baby.http.api.response.EricSettingButtonResult;
import com.norvivel.baby.http.api.response.LoginResult;

import app.model.AccountInfo;

import dialog.DialogUtils;

import util.CursorUtils;
import util.Logger;
import util.PasswordValidator;
import util.TaskRunner;

/**
 * 登入控制器。
 *
 * 主要責任：
 * - 接收登入/自動登入請求並啟動 {@link LoginTask}。
 * - 在下載前向使用者顯示裝置綁定確認對話框。
 * - 下載完成後跳轉至 {@code MainActivity}，並釋放暫存的 Dialog 引用。
 */
public class LoginController {
    protected final String logTag;
    JActivity activity;
    /**
     * Holds the running LoginTask under key 0 only, so a new login replaces the entry.
     * LoginResultHandler removes it, and ResourcePrepareFinishCallback clears the whole array.
     */
    SparseArray pendingTasks;
    Handler handler;
    private Dialog alertDialog;
    /**
     * Set by LoginResultHandler when it asks the user to confirm the device, and dismissed on the
     * next successful result.
     */
    Dialog confirmDialog;
    /**
     * Coin value from a successful login. LoginTask.run writes it, and it is forwarded to
     * MainActivity as Current_COIN. It is an empty string until then.
     */
    String coin;

    /**
     * 初始化控制器與工作項目集合。
     */
    public LoginController(JActivity activity, Handler handler) {
        this.logTag = getClass().getSimpleName();
        this.coin = "";
        this.pendingTasks = new SparseArray();
        this.activity = activity;
        this.handler = handler;
    }

    /**
     * 保存登入的帳號資訊。
     */
    final void sendLoginEvent(String username, String password) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.accountNumber = username;
        accountInfo.childBirthday = "";
        accountInfo.password = password;
        accountInfo.telephone = "";
        accountInfo.email = "";
        DataManager.getInstance().addOrUpdateAccount(accountInfo);
    }

    /**
     * 關閉下載進度 UI。
     */
    final void hideLoading() {
        JActivity activity = this.activity;
        if (activity != null) {
            activity.cancelEricLoading();
        }
        // finishAll runs even when activity is null, so every stacked activity is closed. The
        // network-error dialogs use this method as their button action.
        ActivityStack.finishAll();
    }

    /**
     * 判斷 API 是否回傳特定錯誤碼。
     */
    final boolean hasErrorCode(LoginResult loginResult, String errorCode) {
        // A null result or empty code never matches, so hasErrorCode(null, "01") is false.
        // Otherwise the two codes must be equal strings.
        if (loginResult == null) {
            return false;
        }
        if (TextUtils.isEmpty(loginResult.errorcode)) {
            return false;
        }
        if (!loginResult.errorcode.equals(errorCode)) {
            return false;
        }
        return true;
    }

    /**
     * 驗證密碼是否符合規則。
     */
    public static boolean isInvalidPassword(String s) {
        // A password is rejected if the validator fails or its length is outside 6 to 20. For
        // example, a 5-character or a 21-character password is invalid even if the validator
        // accepts it.
        if (!PasswordValidator.isValid(s) || s.length() < 6 || s.length() > 20) {
            return true;
        }
        return false;
    }

    /** 關閉裝置確認 Dialog */
    public void dismissConfirmDialog() {
        if (confirmDialog != null) {
            this.confirmDialog.dismiss();
        }
    }

    /**
     * 根據 API 回傳的錯誤碼判斷登入是否成功。
     */
    public boolean isLoginSuccess(LoginResult loginResult) {
        if (loginResult != null) {
            Logger.log("MainActivity LoginResult exist " + loginResult.errorcode);
        }
        if (loginResult == null) {
            return false;
        }
        if (TextUtils.isEmpty(loginResult.errorcode)) {
            return false;
        }
        // Only the exact code "00" counts as success. Every other code, and a null result, is
        // routed by LoginResultHandler to its error branches.
        if ("00".equals(loginResult.errorcode)) {
            return true;
        }
        return false;
    }

    /**
     * 以儲存的帳號密碼登入。
     */
    public void loginWithSavedAccount() {
        String accountNumber = null;
        String accountPwd = null;
        String[] projection = {"AccountNumber", "Password"};
        Cursor cursor = BaseApplication.getAppContext().getContentResolver().query(NorvivelProvider.ACCOUNT_URI, projection, null, null, null);
        // When no saved row exists, both values stay null and login still runs with them.
        if (CursorUtils.isValid(cursor) && cursor.moveToFirst()) {
            accountNumber = cursor.getString(cursor.getColumnIndex("AccountNumber"));
            accountPwd = cursor.getString(cursor.getColumnIndex("Password"));
        }
        CursorUtils.close(cursor);
        // Passing autoLogin false sends LoginResultHandler down the manual-login branch, and
        // startDownload then saves the account again.
        login(accountNumber, accountPwd, false);
    }

    /**
     * 發起登入請求並建立 {@link LoginTask}。
     */
    public void login(String username, String password, boolean autoLogin) {
        // Without internet, or with a finishing activity, the call does nothing, not even showing
        // an error.
        if (!activity.hasInternet() || activity.isFinishing()) {
            return;
        }
        activity.showLoading();
        LoginTask loginTask = new LoginTask(this, username, password, autoLogin);
        // Because the key is always 0, a second login started before the first finishes replaces
        // its entry.
        pendingTasks.put(0, loginTask);
        TaskRunner.execute(loginTask);
    }

    /**
     * 顯示裝置綁定數量上限 Dialog。
     */
    public void showDeviceLimitDialog(String title, String message, LoginResult loginResult, String username, String password) {
        // loginResult must be non-null, because its devices list fills the dialog.
        BindingDeviceListDialog dialog = new BindingDeviceListDialog(activity, loginResult.devices);
        dialog.setTexts(title, message).show();
        dialog.setOnConfirmClickListener((dialogInterface, which) -> {
        });
    }

    /**
     * 直接顯示錯誤訊息 Dialog。
     */
    public void showErrorResources(int titleResId, int messageResId) {
        showErrorDialog(activity.getString(titleResId), activity.getString(messageResId));
    }

    /** 顯示錯誤對話框（不帶回呼）。 */
    public void showErrorDialog(String title, String message) {
        showDialog(title, message, null);
    }

    /**
     * 顯示 Dialog 並更新引用，方便後續關閉。
     */
    public void showDialog(String title, String message, DialogInterface.OnClickListener listener) {
        // Dismissing the old dialog first keeps this controller tracking at most one message
        // dialog.
        if (this.alertDialog != null) {
            this.alertDialog.dismiss();
            this.alertDialog = null;
        }
        this.alertDialog = DialogUtils.showMessage(activity, title, message, listener);
    }

    /**
     * 跳轉到 MainActivity，並清除對話框引用。
     */
    public void navigateToMain(LoginResult loginResult) {
        if (activity instanceof LoginActivity) {
            ((LoginActivity) activity).clearLoginClickListener();
        }
        Intent intent = new Intent(activity, MainActivity.class);
        Bundle bundle = new Bundle();
        if (activity.getIntent().getExtras() != null) {
            bundle.putString("action", activity.getIntent().getExtras().getString("action"));
        }
        bundle.putString("Current_COIN", this.coin);
        EricActivePopViewResult[] ericActivePopViewResult = loginResult.popup;
        // Only the first popup is passed on. A missing or empty array sends an explicit null.
        if (ericActivePopViewResult == null || ericActivePopViewResult.length == 0) {
            bundle.putParcelable("POPVIEW_RESULT", null);
        } else {
            bundle.putParcelable("POPVIEW_RESULT", ericActivePopViewResult[0]);
        }
        EricSettingButtonResult[] ericSettingButtonResultArr = loginResult.settingbtn;
        // A null settingbtn array leaves BUTTONVIEW_RESULT unset, while an empty one stores null
        // under that key.
        if (ericSettingButtonResultArr != null) {
            if (ericSettingButtonResultArr.length == 0) {
                bundle.putParcelableArray("BUTTONVIEW_RESULT", null);
            } else {
                bundle.putParcelableArray("BUTTONVIEW_RESULT", ericSettingButtonResultArr);
            }
        }
        intent.putExtras(bundle);
        activity.startClearTopIntent(intent);
        // Closes this activity and any welcome or login activity still on the stack. The dialog
        // references are then dropped so they are not kept past the screen change.
        activity.finish();
        ActivityStack.finishActivity(Wellcome.class);
        ActivityStack.finishActivity(LoginActivity.class);
        this.alertDialog = null;
        this.confirmDialog = null;
    }
}
