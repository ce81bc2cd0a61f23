/*
 * Applies the outcome of an unbind request on the main thread, reading everything from the
 * finished UnbindDeviceTask and its activity. Only a non-null result with errorcode "00" counts as
 * success: the selected row is removed and a message is shown. If the unbound device was this one
 * ("Y"), dismissing that message clears the account, token, preferences and caches and returns to
 * LoginActivity. Any other result shows a failure message, and both outcomes reset the selection
 * and clear loading.
 */
package com.norvivel.baby.activity.settings;

import android.content.Intent;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.LoginActivity;
import com.norvivel.baby.activity.MainActivity;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.framework.ActivityStack;

import dialog.DialogUtils;

import app.animation.AnimationManager;

import app.api.EricVoiceDownloader;

import app.effect.DataManager;

/**
 * 解除綁定裝置(背景執行後更新UI用)
 *
 */
class UnbindResultTask implements Runnable {
    final BindingDevicesActivity.UnbindDeviceTask task;

    UnbindResultTask(BindingDevicesActivity.UnbindDeviceTask deviceTask) {
        this.task = deviceTask;
    }

    @Override
    public void run() {
        String msg = "已解除\"" + task.deviceName + "\"裝置與我的巧虎連結，系統將自動登出！如需恢復連結，請重新以\"" + task.deviceName + "\"裝置登入我的巧虎APP！";
        if(task.result != null && "00".equals(task.result.errorcode) ) {
            // selectedPosition still holds the tapped row, and a negative value skips the removal.
            if(task.activity.selectedPosition >= 0) {
                task.activity.devices.remove(task.activity.selectedPosition);
                task.activity.adapter.setArrayList(task.activity.devices);
                task.activity.adapter.notifyDataSetChanged();
            }
            DialogUtils.showMessage(task.activity, task.activity.getString(R.string.dialog_title), msg,
                    (dialog, which) -> {
						if("Y".equals(task.thisDeviceFlag)) {
							DataManager.getInstance();
							DataManager.clearTable("Account");//清除會員檔資料
							BaseApplication.getInstance().setToken("");
							task.activity.startClearTopIntent(new Intent(task.activity, LoginActivity.class));
							task.activity.finish();
							AnimationManager.destroy();
							EricVoiceDownloader.release();
							task.activity.clearPreference();
							// Finishing SettingActivity and MainActivity as well leaves no
							// signed-in screen behind the login screen.
							ActivityStack.finishActivity(SettingActivity.class);
							ActivityStack.finishActivity(MainActivity.class);
						}

						dialog.dismiss();
                    });
        }
        else {
            DialogUtils.showMessage(task.activity, task.activity
                    .getString(R.string.dialog_title),
                    "解除\"" + task.deviceName + "\"裝置失敗，請檢查您的網路連線!");
        }
        // Reset on both outcomes so a stale index is never reused by a later reply.
        task.activity.selectedPosition = -1;
        task.activity.cancelLoading();
        task.activity.handler.removeCallbacks(this);

    }

}
