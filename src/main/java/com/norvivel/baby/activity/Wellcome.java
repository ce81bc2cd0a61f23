/*
 * Startup screen that drives a chain of checks. onStart requests permissions through
 * PermissionHelper, and every outcome reaches handlePermissionGranted, which checks the network
 * and runs ServiceAliveChecker in the background. The checker either posts the maintenance notice
 * or calls handleVersionCheck, which posts navigation, a forced update or a retry dialog to
 * handler. The maintenance and update runnables also read and replace the dialog fields.
 */
package com.norvivel.baby.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.api.ApiClient;
import app.effect.DataManager;
import app.effect.LoginController;

import com.norvivel.baby.R;
import com.norvivel.baby.framework.ActivityStack;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricIndexResult;
import com.google.firebase.messaging.FirebaseMessaging;

import dialog.DialogUtils;

import util.AppSession;
import util.AppUtils;
import util.Logger;
import util.PermissionNotice;
import util.TaskRunner;

public class Wellcome extends JActivity {

    /**
     * Each holds the latest dialog of its kind; a new one dismisses the old before replacing it.
     */
    Dialog permissionDialog;
    Dialog noticeDialog;
    /**
     * Created with the activity, so background tasks post their screen changes through it.
     */
    final Handler handler = new Handler();
    private LoginController navigator;

    /**
     * One shared instance, so TaskRunner.cancel in its run() can find this same object.
     */
    private final Runnable serviceCheckTask = new ServiceAliveChecker(this);

    private void dismissDialog() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
        }
    }

    /**
     * The stored VERSION is what handleVersionCheck sends to the server.
     */
    private void saveAppVersion() {
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            putStringToPreference("VERSION", pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the token under FCM_Token only on success; a failure is only logged.
     */
    private void registerFcmToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if(!task.isSuccessful()) {
                Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                return;
            }
            putStringToPreference("FCM_Token", task.getResult());
        });

    }

    /**
     * Called from ServiceAliveChecker.run(), so screen work is posted to handler. "1" or "2"
     * navigates after 1000 ms and "0" forces an update. A null index, an empty version or any
     * other value stops loading and shows a dialog that can retry or finish.
     */
    final void handleVersionCheck() {
        String local_version = getStringFromPreference("VERSION");
        EricIndexResult index = ApiClient.getInstance()
                .getInitialIndex(local_version);

        if (index != null && !TextUtils.isEmpty(index.version)) {
            switch (index.version) {
                case "1":
                case "2":
                    handler.postDelayed(navigateTask, 1000);
                    return;
                case "0":
                    handler.post(new VersionUpdateRunnable(this));
                    return;
            }
        }
        handler.post(() -> {
            cancelLoading();
            dismissDialog();
            permissionDialog = DialogUtils.showConfirm(this, getString(R.string.network_not_connected), getString(R.string.check_network_state), (dialog, which) -> handlePermissionGranted(), (dialog, which) -> finish());
        });
    }

    public void checkAllPermissions() {
        Logger.debug(TAG, "checkAllPemission");
        handlePermissionGranted();
    }

    /**
     * A denial does not block startup: the flow goes on and a permission notice is shown too.
     */
    public void handlePermissionDenied() {
        Logger.debug(TAG, "onPermissionDenied");
        handlePermissionGranted();
        PermissionNotice.INSTANCE.show(this);
    }

    /**
     * Every permission outcome ends here. Without a network, confirm calls AppUtils.openSettings
     * and cancel finishes; otherwise loading starts and the service check runs.
     */
    public void handlePermissionGranted() {
        Logger.debug(TAG, "onPermissionGranted");
        if (!AppUtils.isNetworkAvailable()) {
            dismissDialog();
            permissionDialog = DialogUtils.showConfirm(this, getString(R.string.network_not_connected), getString(R.string.check_network_state), (dialog, which) -> AppUtils.openSettings(this, 2), (dialog, which) -> finish());
            return;
        }
        showLoading();
        TaskRunner.execute(this.serviceCheckTask);
    }

    public void handlePermissionNeverAskAgain() {
        Logger.debug(TAG, "onPermissionNeverAskAgain");
        handlePermissionGranted();
    }

    /**
     * Posted 1000 ms after a "1" or "2" answer. With a saved account it logs in through navigator;
     * otherwise it opens LoginActivity with clear-top and finishes this screen, setting
     * IS_FROM_EXPERIENCE_PLAY_TAG to true instead of false.
     */
    private final Runnable navigateTask = new Runnable() {
        public void run() {
            if (DataManager.getInstance().hasAccount()) {
                putBooleanToPreference("IS_FROM_EXPERIENCE_PLAY_TAG", false);
                navigator.loginWithSavedAccount();
                handler.removeCallbacks(null);
            } else {
                cancelLoading();
                putBooleanToPreference("IS_FROM_EXPERIENCE_PLAY_TAG", true);
                startClearTopIntent(new Intent(Wellcome.this, LoginActivity.class));
                ActivityStack.finishActivity(Wellcome.class);
                handler.removeCallbacks(null);
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        registerFcmToken();
        AppSession.getInstance().setCurrentFunction(2);
        super.onCreate(savedInstanceState);
        closeRepeatActivity();
        AppUtils.setupWindow(this);
        setContentView(R.layout.activity_wellcome);
        navigator = new LoginController(this, handler);
        saveAppVersion();
        // A launch with a message extra restarts once: the first pass finds IS_FROM_FCM false,
        // sets it true, then finishes and relaunches with the same extras. The relaunch finds
        // true, resets it and continues, so the flag stops a loop.
        if(getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if( bundle.getString("message") != null ) {
                Boolean isFcm = getBooleanFromPreference("IS_FROM_FCM",false);
                if(isFcm) {
                    putBooleanToPreference("IS_FROM_FCM",false);
                }else {
                    putBooleanToPreference("IS_FROM_FCM",true);
                    finish();
                    Intent intent2 = new Intent(this,
                            Wellcome.class);
                    intent2.putExtras(bundle);
                    startClearTopIntent(intent2);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }

    public void onStart() {
        super.onStart();
        // This runs on every start, so coming back from settings or the store repeats the
        // permission and service checks.
        PermissionHelper.requestAppPermissions(this);
    }
}
