/*
 * Requests the welcome screen's runtime permissions and routes the grant result back to Wellcome;
 * a result with request code 0 always leads to a Wellcome callback, and any other code is ignored.
 */
package com.norvivel.baby.activity;

import android.os.Build;

import androidx.core.app.ActivityCompat;

import permission.PermissionState;

abstract class PermissionHelper {

    //允許申請的權限
    private static final String[] permissions = Build.VERSION.SDK_INT >= 33 ? new String[] {
        "android.permission.CAMERA",
        "android.permission.READ_MEDIA_IMAGES",
        "android.permission.READ_MEDIA_VIDEO",
        "android.permission.POST_NOTIFICATIONS",
        "android.permission.RECORD_AUDIO"
    } : new String[] {
        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE",
        "android.permission.CAMERA",
        "android.permission.RECORD_AUDIO"
    };

    static void requestAppPermissions(final Wellcome wellcome) {
        if (PermissionState.hasPermissions(wellcome, permissions)) {
            wellcome.checkAllPermissions();
        } else {
            // Request code 0 must match case 0 in handlePermissionResult.
            ActivityCompat.requestPermissions(wellcome, permissions, 0);
        }
    }

    //權限回調結果
    static void handlePermissionResult(final Wellcome wellcome, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionState.allGranted(grantResults)) {
                    wellcome.checkAllPermissions();
                } else if (!PermissionState.shouldShowRationale(wellcome, permissions)) {
                    wellcome.handlePermissionNeverAskAgain();
                } else {
                    wellcome.handlePermissionDenied();
                }
                break;
            default: {
            }
        }
    }
}
