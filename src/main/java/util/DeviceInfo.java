package util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.norvivel.baby.application.BaseApplication;

import java.util.UUID;

/**
 * 裝置名稱、裝置識別碼與 App 版本。
 */
public abstract class DeviceInfo {

    private static final String UDID_KEY = "DEVICE_UDID";

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * ANDROID_ID when the system gives one, else a random id made once and kept in its own
     * preferences, which logout does not clear, so the server sees the same device on every request.
     */
    public static String getDeviceUdid() {
        Context context = BaseApplication.getAppContext();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = preferences.getString(UDID_KEY, "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(UDID_KEY, id).apply();
        }
        return id;
    }

    public static String getVersionName() {
        Context context = BaseApplication.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
