package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import dialog.DialogUtils;

/**
 * Tells the user that some permissions were refused and offers the app's settings page, where
 * they can be granted. Startup goes on either way.
 */
public final class PermissionNotice {

    public static final PermissionNotice INSTANCE = new PermissionNotice();

    private PermissionNotice() {
    }

    public void show(final Activity activity) {
        DialogUtils.showConfirm(activity, "權限未開啟",
                "部分權限未允許，拍照、相簿與通知等功能可能無法使用。是否前往設定開啟權限？",
                (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                },
                (dialog, which) -> dialog.dismiss());
    }
}
