package util;

import android.util.Log;

/**
 * Logcat 輸出。未指定 tag 時使用 TAG；訊息為 null 時印出 "null"。
 */
public abstract class Logger {

    public static final String TAG = "Norvivel";

    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void debug(String message) {
        debug(TAG, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String message) {
        info(TAG, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String message) {
        error(TAG, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String message, Throwable throwable) {
        error(TAG, message, throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
