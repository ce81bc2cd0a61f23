/*
 * Static helpers used across the app. They cover emptiness and bounds checks, and dp conversion
 * and tablet detection from display values cached on first use. There are readers for the starting
 * intent's extras with fixed fallbacks, and preference, login and network checks. LINE sharing
 * goes through a FileProvider URI with a store-page fallback, and small intent and window helpers
 * round out the set. Helpers without a Context argument use the application context from
 * BaseApplication; the others use the one passed.
 */
package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.norvivel.baby.application.BaseApplication;

import java.io.File;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import app.effect.DataManager;

/**
 * 通用工具：空值判斷、尺寸換算、啟動 Intent 的 extras、網路與帳號狀態、LINE 分享。
 */
public abstract class AppUtils {

    /**
     * Tag for every log line written from here.
     */
    private static final String TAG = "AppUtils";

    /** LINE 的套件名稱 */
    private static final String LINE_PACKAGE = "jp.naver.line.android";

    /**
     * 0 means not read yet; ensureInit relies on that, since a real display density is never 0.
     */
    private static float density;
    /**
     * Smallest screen side in dp, read together with density.
     */
    private static int smallestWidthDp;

    /**
     * Reads the display density and the smallest screen width once; dpToPx and isTablet use them.
     * Every JActivity calls it in onCreate, and the other methods call it when it has not run yet.
     */
    public static void init() {
        // Application context, so no activity needs to exist yet.
        Context context = BaseApplication.getAppContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Configuration configuration = context.getResources().getConfiguration();
        density = metrics.density;
        smallestWidthDp = configuration.smallestScreenWidthDp;
    }

    private static void ensureInit() {
        // Calls init only while density is still 0, so the first caller pays for the read.
        if (density == 0f) {
            init();
        }
    }

    /**
     * True for a non-null value that holds something: a non-empty collection, map, array,
     * SparseArray or text. Any other non-null object counts as not empty.
     */
    public static boolean isNotEmpty(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof Collection) {
            return !((Collection) value).isEmpty();
        }
        if (value instanceof Map) {
            return !((Map) value).isEmpty();
        }
        if (value instanceof SparseArray) {
            return ((SparseArray) value).size() > 0;
        }
        // Text counts by length: "" is empty while " " is not.
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() > 0;
        }
        // Reflection covers primitive arrays too, so new int[0] is empty and new int[1] is not.
        if (value.getClass().isArray()) {
            return Array.getLength(value) > 0;
        }
        // Anything else, such as Integer 0 or Boolean false, counts as not empty.
        return true;
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    /**
     * Splits src into pages of perPage items and appends each page to dest as its own list, so
     * 10 items with perPage 4 give pages of 4, 4 and 2. The pager adapters read every element of
     * dest as one page.
     */
    public static void fillItems(List dest, List src, int perPage) {
        // A null dest, an empty src or a perPage of 0 or less leaves dest unchanged.
        if (dest == null || !isNotEmpty(src) || perPage <= 0) {
            return;
        }
        for (int start = 0; start < src.size(); start += perPage) {
            int end = Math.min(start + perPage, src.size());
            // subList is a view backed by src, so each page is copied to stay valid if src changes
            // later.
            dest.add(new ArrayList(src.subList(start, end)));
        }
    }

    public static int dpToPx(float dp) {
        ensureInit();
        // Rounds to the nearest pixel: 3dp at density 1.5 is 4.5, which becomes 5.
        return Math.round(dp * density);
    }

    public static int dpToPx(Context context, float dp) {
        // Reads the density from the given context on every call and skips the cache.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float divide(float value, float divisor) {
        // Plain float division: a divisor of 0 gives Infinity or NaN, not an exception.
        return value / divisor;
    }

    public static float multiply(float value, float factor) {
        return value * factor;
    }

    public static float subtract(float value, float amount) {
        return value - amount;
    }

    /**
     * Smallest width of 600dp or more counts as a tablet.
     */
    public static boolean isTablet() {
        ensureInit();
        // A smallest width of 600dp counts as a tablet; 599dp does not.
        return smallestWidthDp >= 600;
    }

    public static String getString(int resId) {
        // Resolved through the application context, so no activity is needed.
        return BaseApplication.getAppContext().getString(resId);
    }

    public static int getColor(int resId) {
        return BaseApplication.getAppContext().getResources().getColor(resId);
    }

    /**
     * The extras getters read the extras of the intent that started the activity. A missing
     * intent, bundle or key gives null, false or 0.
     */
    private static Bundle getExtras(Activity activity) {
        // Checks both the activity and its intent. An intent may still carry no extras, which also
        // gives null.
        if (activity == null || activity.getIntent() == null) {
            return null;
        }
        return activity.getIntent().getExtras();
    }

    public static boolean hasExtras(Activity activity) {
        return getExtras(activity) != null;
    }

    public static boolean hasExtras(Intent intent) {
        return intent != null && intent.getExtras() != null;
    }

    public static String getStringExtra(Activity activity, String key) {
        return getStringExtra(activity, key, null);
    }

    public static String getStringExtra(Activity activity, String key, String defaultValue) {
        Bundle extras = getExtras(activity);
        // Bundle returns defaultValue when the key is missing, holds null or holds another type.
        return extras != null ? extras.getString(key, defaultValue) : defaultValue;
    }

    public static boolean getBooleanExtra(Activity activity, String key) {
        Bundle extras = getExtras(activity);
        // A missing key or a non-boolean value reads as false.
        return extras != null && extras.getBoolean(key, false);
    }

    public static int getIntExtra(Activity activity, String key) {
        Bundle extras = getExtras(activity);
        return extras != null ? extras.getInt(key, 0) : 0;
    }

    /**
     * Returns the extra whatever its type, so a Parcelable or a Serializable value both come back.
     */
    @SuppressWarnings("deprecation")
    public static Object getObject(Activity activity, String key) {
        Bundle extras = getExtras(activity);
        // Bundle.get is deprecated on newer platforms, hence the suppression; the caller casts the
        // result.
        return extras != null ? extras.get(key) : null;
    }

    public static boolean getBooleanPreference(Context context, String key) {
        // Uses the application context, so any Context works; a missing key reads as false.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return preferences.getBoolean(key, false);
    }

    /**
     * A registered account: one is stored and the session is not the guest trial.
     */
    public static boolean isLoggedIn(Context context) {
        boolean isFromExperiencePlay = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                .getBoolean("IS_FROM_EXPERIENCE_PLAY_TAG", false);
        // A stored account during the guest trial still counts as not logged in.
        return DataManager.getInstance().hasAccount() && !isFromExperiencePlay;
    }

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(BaseApplication.getAppContext());
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service means no network.
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo is null without a default network, and a network that is still
        // connecting also gives false.
        return info != null && info.isConnected();
    }

    public static boolean isActivityValid(Activity activity) {
        // A null, finishing or destroyed activity all count as invalid.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The pager is usable once it has an adapter.
     */
    public static boolean isViewValid(ViewPager pager) {
        return pager != null && pager.getAdapter() != null;
    }

    public static boolean isValidPosition(AdapterView parent, int position) {
        // With 5 items, positions 0 to 4 pass and 5 or -1 fail.
        return parent != null && parent.getAdapter() != null
                && position >= 0 && position < parent.getAdapter().getCount();
    }

    /**
     * An existing, non-empty file.
     */
    public static boolean isValidFile(File file) {
        // A directory or a zero-byte file is rejected.
        return file != null && file.isFile() && file.length() > 0;
    }

    /**
     * Logs the error with its stack trace; nothing is shown to the user.
     */
    public static void logError(Throwable error) {
        if (error != null) {
            // String.valueOf turns a null message into the text "null", so the log call always has
            // a message.
            Logger.error(TAG, String.valueOf(error.getMessage()), error);
        }
    }

    /**
     * Sends a file, or text when the string is not an existing file, to the LINE app. Without
     * LINE installed the store page of LINE is opened instead.
     */
    public static void shareToLine(Activity activity, String pathOrText) {
        // Only a path to an existing regular file is sent as a stream; a path to a missing file is
        // sent as plain text.
        if (pathOrText != null && new File(pathOrText).isFile()) {
            shareToLine(activity, new File(pathOrText));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, pathOrText);
        startLine(activity, intent);
    }

    public static void shareToLine(Activity activity, File file) {
        // The authority must match the app's provider declaration. A file outside its configured
        // paths makes getUriForFile throw IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(activity, "com.norvivel.baby.fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Lower-cased so clip.MP4 is also sent as video/mp4; any other name goes out as an image.
        String name = file.getName().toLowerCase();
        intent.setType(name.endsWith(".mp4") ? "video/mp4" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets LINE read the content URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startLine(activity, intent);
    }

    private static void startLine(Activity activity, Intent intent) {
        // Pinning the package skips the chooser. Without LINE installed, startActivity throws
        // ActivityNotFoundException, which opens the store page instead.
        intent.setPackage(LINE_PACKAGE);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no store app handles the market link either, openUrl only logs it.
            openUrl(activity, "market://details?id=" + LINE_PACKAGE);
        }
    }

    /**
     * Opens the system settings; the result comes back to the activity with requestCode.
     */
    public static void openSettings(Activity activity, int requestCode) {
        // Opens the settings root rather than this app's details page.
        activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-activity context needs NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A URL with no handler is logged and otherwise ignored.
            Logger.error(TAG, "no activity for " + url);
        }
    }

    /**
     * Full screen, kept awake while shown.
     */
    public static void setupWindow(Activity activity) {
        // Adds both flags to the activity's window without clearing any others.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Clears the unread badge of the app's launcher icon once the app is in front again, through
     * the launcher badge broadcast that takes the package and its launch activity.
     */
    public static void updateAppState(Context context, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        ComponentName component = launch != null ? launch.getComponent() : null;
        // A package without a launcher activity has no class name to send, so nothing is
        // broadcast.
        if (component == null) {
            return;
        }
        // Only launchers listening for this action react; on others the broadcast has no effect.
        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badge.putExtra("badge_count", 0);
        badge.putExtra("badge_count_package_name", packageName);
        badge.putExtra("badge_count_class_name", component.getClassName());
        context.sendBroadcast(badge);
    }

    /**
     * Bitmaps go through the memory cache only when the heap allows at least 64MB.
     */
    public static boolean shouldUseBitmapLoader() {
        // For example, a 48MB heap limit gives false and a 256MB one gives true.
        return Runtime.getRuntime().maxMemory() >= 64L * 1024 * 1024;
    }

    /**
     * The disk cache needs a writable cache directory.
     */
    public static boolean isImageCacheReady(Context context) {
        if (context == null) {
            return false;
        }
        File dir = context.getCacheDir();
        // mkdirs runs only when the directory is missing, and a failed create short-circuits to
        // false before canWrite.
        return dir != null && (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }
}
