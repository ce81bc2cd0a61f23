/*
 * Abstract base for the app's FragmentActivity screens. It pins the font scale to 1.0, wraps the
 * default SharedPreferences, and manages two progress dialogs and a network-error dialog. It also
 * reacts to server events delivered over EventBus. onCreate must run first: it may restart the
 * app, registers with EventBus and ActivityStack, and assigns settings, which every preference
 * helper reads; onDestroy dismisses the dialogs and unregisters. backPress, onError, the back key
 * and startClearTopIntent all end in finish(), which removes the record from ActivityStack and
 * plays a slide-out transition. Subclasses customise behaviour through empty hooks such as
 * backAction, onFinish, onErrorMessageClick, onForceLogOut and notifyDataChanged.
 */
package com.norvivel.baby.framework;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Unbinder;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.LoginActivity;
import com.norvivel.baby.activity.MainActivity;
import com.norvivel.baby.activity.RegisterActivity;
import com.norvivel.baby.activity.Wellcome;
import com.norvivel.baby.application.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.effect.AnimationHelper;
import app.effect.BackgroundMusicManager;
import app.effect.DataManager;
import app.effect.IntervalServiceStarter;

import app.video.ui.AlertUtils;
import app.video.ui.ViewUtils;

import dialog.DialogUtils;
import app.model.ErrorType;
import events.ServerEvent;

import util.AppSession;
import util.AppUtils;
import util.Logger;

public abstract class JActivity extends FragmentActivity implements ActivityCallbacks {

    /**
     * Holds the runtime subclass's simple name; isRemindTimePage and onMessageEvent match screens
     * by substring on it, so a subclass that reassigns this public field changes those checks.
     */
    public String TAG = this.getClass().getSimpleName();
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    protected SharedPreferences settings;
    /**
     * Each of the two dialogs stays non-null while shown, which stops the matching show method
     * from opening a second copy.
     */
    protected ProgressDialog loading = null;
    protected ProgressDialog ericLoadings = null;

    /**
     * The last network dialog from hasInternet, kept so that a new one replaces it instead of
     * stacking.
     */
    private Dialog messageDialg;
    /**
     * Set by onMessageEvent; once it becomes LOGOUT, later server-error events are ignored for
     * this instance because nothing resets it.
     */
    private ErrorType errorType = ErrorType.NONE;

    protected Unbinder unbinder;

    private boolean isGcmReceiverRegistered = false;
    /**
     * True only between onResume and onPause.
     */
    private boolean isFrontVisible = false;

    /**
     * Comma-joins without a trailing separator, e.g. ["a","b","c"] gives "a,b,c" and an empty list
     * gives ""; every element must be a String or the loop cast throws ClassCastException.
     */
    private String joinStrings(ArrayList list) {
        StringBuilder string = new StringBuilder();
        String separate = "";
        for (String element : (ArrayList<String>) list) {
            string.append(separate).append(element);
            separate = ",";
        }
        return string.toString();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Above API 24 the fixed scale is applied through a new configuration context here; API 24
        // and lower is handled in getResources instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration overrideConfiguration = newBase.getResources().getConfiguration();
            // keep text size fixed regardless of the system font scale
            overrideConfiguration.fontScale = 1.0f;
            Context context = newBase.createConfigurationContext(overrideConfiguration);
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * Back Action
     */
    public void backAction() {
    }

    /**
     * Call finish with animation
     */
    public void finishWithAnimation(boolean isShouldAnimate) {
        // Neither branch calls ActivityStack.removeRecord, unlike finish(); false also skips the
        // slide-out transition, while true plays it unless isLastOneActivity reports true.
        if (isShouldAnimate) {
            finishWithTransition();
        } else {
            onFinish();
            super.finish();
        }
    }

    /**
     * All preference helpers use settings, which stays null until onCreate, and use apply, so the
     * value is visible in memory immediately while the disk write happens asynchronously.
     */
    public void putIntegerToPreference(String key, int value) {
        settings.edit().putInt(key, value).apply();
    }

    /**
     * The one-argument form stores 0.
     */
    public void putIntegerToPreference(String key) {
        putIntegerToPreference(key, 0);
    }

    public void putStringToPreference(String key, String value) {
        settings.edit().putString(key, value).apply();
    }

    /**
     * Stores the list as one comma-joined string; when AppUtils.isNotEmpty rejects the list,
     * nothing is written and any earlier value stays.
     */
    public void putStringArrayToPreference(String key, ArrayList<String> value) {
        if (AppUtils.isNotEmpty(value)) {
            settings.edit().putString(key, joinStrings(value)).apply();
        }
    }

    public void putBooleanToPreference(String key, boolean value) {
        settings.edit().putBoolean(key, value).apply();
    }

    public void putLongToPreference(String key, long value) {
        settings.edit().putLong(key, value).apply();
    }

    public String getStringFromPreference(String key) {
        return getStringFromPreference(key, "");
    }

    public String getStringFromPreference(String key, String defaultValue) {
        return settings.getString(key, defaultValue);
    }

    public boolean getBooleanFromPreference(String key, boolean defaultValue) {
        return settings.getBoolean(key, defaultValue);
    }

    public int getIntegerFromPreference(String key) {
        return getIntegerFromPreference(key, 0);
    }

    public int getIntegerFromPreference(String key, int defaultValue) {
        return settings.getInt(key, defaultValue);
    }

    /**
     * The int literal 0 widens to a long default, and the result is boxed to Long.
     */
    public Long getLongFromPreference(String key) {
        return getLongFromPreference(key, 0);
    }

    public Long getLongFromPreference(String key, long defaultValue) {
        return settings.getLong(key, defaultValue);
    }

    public void clearPreference() {

        // The kept flags are read before clearing because reading afterwards would only return the
        // defaults; a missing SHOW_EXPERIENCE_TAG is restored as an explicit true and missing
        // tutorial flags as explicit false.
        boolean showExperienceTag = getBooleanFromPreference("SHOW_EXPERIENCE_TAG", true);

        // --- KEEP TUTORIAL TAGS --------
        boolean isEricInter = getBooleanFromPreference("TUTORIAL_ERIC_INTERACTIVE", false);
        boolean isEricDress = getBooleanFromPreference("TUTORIAL_ERIC_DRESS", false);
        boolean isEricRoom = getBooleanFromPreference("TUTORIAL_ERIC_ROOM", false);
        boolean isEricStore = getBooleanFromPreference("TUTORIAL_ERIC_STORE", false);
        boolean isConnectGame = getBooleanFromPreference("TUTORIAL_CONNECTION_GAME", false);
        // --- KEEP TUTORIAL TAGS --------

        SharedPreferences.Editor editor = settings.edit();
        // clear() with apply() empties the in-memory map at once, and each following put uses its
        // own editor applied afterwards, so the restored values survive the clear.
        editor.clear();
        editor.apply();

        putBooleanToPreference("SHOW_EXPERIENCE_TAG", showExperienceTag);

        // --- KEEP TUTORIAL TAGS --------
        putBooleanToPreference("TUTORIAL_ERIC_INTERACTIVE", isEricInter);
        putBooleanToPreference("TUTORIAL_ERIC_DRESS", isEricDress);
        putBooleanToPreference("TUTORIAL_ERIC_ROOM", isEricRoom);
        putBooleanToPreference("TUTORIAL_ERIC_STORE", isEricStore);
        putBooleanToPreference("TUTORIAL_CONNECTION_GAME", isConnectGame);
        // --- KEEP TUTORIAL TAGS --------

    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // On these versions the scale is forced on every call by mutating the shared Resources
        // configuration.
        if (Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N) { // Android 7.0 and lower
            Configuration configuration = res.getConfiguration();
            configuration.fontScale = 1.0f;//1 - scale to apply
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Every path that ends this screen through finish() also drops it from ActivityStack before
     * the transition.
     */
    @Override
    public void finish() {
        ActivityStack.removeRecord(this);
        Logger.log(" finish " + TAG);
        finishWithTransition();
    }

    private void finishWithTransition() {
        onFinish();
        super.finish();

        if (!isLastOneActivity()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    public void onFinish() {
    }

    public boolean isReclaim() {
        boolean isReclaim = isFinishing();

        return isReclaim;
    }

    public boolean hasInternet() {
        return hasInternet(true);
    }

    /**
     * Remove loading dialog
     */
    public void cancelLoading() {
        // Does nothing while the activity is finishing. The field is cleared only when the dialog
        // was showing, so a dialog that exists but is hidden keeps blocking showLoading from
        // creating a new one.
        if (!isReclaim()) {
            if (getBaseContext() != null && loading != null && loading.isShowing()) {
                loading.dismiss();
                loading = null;
            }
        }
    }

    /**
     * Counts as connected only when an active network exists and reports both connected and
     * available. When offline it always cancels loading. With isShowMessage, the button first
     * calls onErrorMessageClick and then dismisses the dialog.
     */
    public boolean hasInternet(boolean isShowMessage) {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();

        if (!isConnected) {
            cancelLoading();
            if (isShowMessage) {
                if (messageDialg != null) {
                    messageDialg.dismiss();
                }

                messageDialg = DialogUtils.showMessage(this, R.string.notice_system_title, R.string.network_unavailable_message,
                        (dialog, which) -> {
                            onErrorMessageClick();
                            dialog.dismiss();
                        });
            }
        }
        return isConnected;
    }

    protected void onErrorMessageClick() {
    }

    /**
     * Checks quietly and then shows its own offline dialog, which is not stored in messageDialg.
     * When online it creates the loading dialog with the given context only if none exists, and
     * returns true.
     */
    protected boolean showLoadingAndCheckInternet(Context context) {
        if (!hasInternet(false)) {
            cancelLoading();
            DialogUtils.showMessage(this, R.string.notice_system_title, R.string.network_unavailable_message,
                    (dialog, which) -> dialog.dismiss());
            return false;
        }
        if (loading == null)
            loading = AlertUtils.showProgressDialog(context, "", false);

        return true;
    }

    /**
     * Returns true even when no dialog was created because the activity was finishing or one
     * already existed.
     */
    public boolean showEricLoading() {
        if (ericLoadings == null && getBaseContext() != null && !isFinishing()) {
            ericLoadings = DialogUtils.showEricLoadingDialog(this);
        }
        return true;
    }

    public void cancelEricLoading() {
        if (!isReclaim()) {
            if (getBaseContext() != null && ericLoadings != null && ericLoadings.isShowing()) {
                ericLoadings.dismiss();
                ericLoadings = null;
            }
        }
    }

    public void updateEricLoadingProgress(int progress, String message) {
        // The bar's full length is the screen width minus 120dp converted to pixels; it is
        // multiplied before dividing so integer division loses little, e.g. max 600 and progress
        // 33 give 600*33/100 = 198.
        int max = (int) (ViewUtils.getScreenWidth() - AppUtils.dpToPx(120.0f));
        int width = -1;
        // Progress of exactly 100 or exactly 1 leaves width at -1, which LayoutParams reads as
        // MATCH_PARENT. Zero gives width 0, a negative value gives a negative width, and values
        // above 100 exceed max.
        if (progress > 1) {
            if (progress != 100) {
                width = (max * progress) / 100;
            }
        } else if (progress != 1) {
            width = max * progress;
        }

        if (ericLoadings != null) {
            TextView localView = ericLoadings.findViewById(R.id.loadProgress);
            TextView textview = ericLoadings.findViewById(R.id.loadingMessage);
            textview.setText(message);
            ViewGroup.LayoutParams layoutparams = localView.getLayoutParams();
            layoutparams.width = width;
            localView.setLayoutParams(layoutparams);
            localView.requestLayout();
        }
    }

    public boolean showLoading() {
        return showLoading("");
    }

    /**
     * String concatenation turns a null message into "null". The result is true whether or not a
     * dialog was created.
     */
    public boolean showLoading(String message) {
        if (loading == null && getBaseContext() != null && !isFinishing())
            loading = AlertUtils.showProgressDialog(this, "" + message, false);

        return true;
    }

    public void updateLoading(String message) {
        if (loading != null && getBaseContext() != null) {
            TextView textView = loading.findViewById(R.id.tv_title);
            textView.setText(message);
        }
    }

    /**
     * Unlike updateLoading, this skips the base-context check and turns a null message into
     * "null".
     */
    protected void setProgressInLoading(String progressMessage) {
        if (loading != null) {
            TextView textView = loading.findViewById(R.id.tv_title);
            textView.setText("" + progressMessage);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything else because it may start Wellcome and exit the process, so no
        // registration below happens for a killed session.
        checkActivityIsKilled();
        // Registration here is matched by unregister in onDestroy; every created but not yet
        // destroyed JActivity receives ServerEvent posts.
        EventBus.getDefault().register(this);
        // Preference helpers depend on this assignment, so subclasses must not use them before
        // calling super.onCreate.
        settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        ActivityStack.addActivity(this);
        AppUtils.init();
        // requestWindowFeature has to run before content is set, which holds as long as subclasses
        // call setContentView after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        ViewUtils.applyDisplaySettings(this);

        boolean isRemindTime = getBooleanFromPreference("REMIND_TIME_TAG", false);
        boolean isFromExperiencePlay = getBooleanFromPreference("IS_FROM_EXPERIENCE_PLAY_TAG", false);

        // The animation starts only when the flag is set and the screen is not a login, welcome or
        // register screen.
        if (isRemindTime && isRemindTimePage()) {
            AnimationHelper.start(false);
        }

        // Every activity creation starts one of the two services, chosen by the stored
        // IS_FROM_EXPERIENCE_PLAY_TAG flag.
        if (isFromExperiencePlay) {
            IntervalServiceStarter.startExperienceService();
        } else {
            IntervalServiceStarter.startIntervalService();
        }
    }

    /**
     * Finishes this screen when the launcher starts it again on top of the app's running task.
     */
    public void closeRepeatActivity() {
        Intent intent = getIntent();
        if (!isTaskRoot() && intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            finish();
        }
    }

    public void checkActivityIsKilled() {
        // A status of -1 sends the user to Wellcome in a fresh task (NEW_TASK plus CLEAR_TASK) and
        // then ends the process with System.exit(0), which never returns.
        boolean isActivityKilled = AppSession.getInstance().getStatus() == -1;

        if (isActivityKilled) {
            Intent intent = new Intent(this, Wellcome.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            System.exit(0);
        }
    }


    @Override
    protected void onDestroy() {
        // Both cancels do nothing while isFinishing() is true, so after finish() the dialogs are
        // not dismissed here.
        cancelLoading();
        cancelEricLoading();
        EventBus.getDefault().unregister(this);
        ViewUtils.applyDisplaySettings(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread so the dialogs can be shown directly; each registered screen
     * shows its own dialog unless it is a login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ServerEvent event) {
        JActivity activity = this;
        if ("com.norvivel.baby.FORCE_LOG_OUT".equalsIgnoreCase(event.action)) {
            // errorType is set even on login screens, where the dialog is skipped.
            errorType = ErrorType.LOGOUT;
            if (!TAG.contains(LoginActivity.class.getSimpleName())) {
                DialogUtils.showMessage(activity,
                        getString(R.string.notice_system_title),
                        event.message,
                        (dialog, which) -> {
                            activity.onForceLogOut();
                            // Only clearAccount changes the outcome: without it, both the
                            // logged-in and logged-out paths finish all stacked screens and
                            // restart at Wellcome.
                            if (event.clearAccount || AppUtils.isLoggedIn(activity)) {
                                // With clearAccount the token and stored account data are cleared
                                // and the user goes to LoginActivity; otherwise the user goes to
                                // Wellcome without clearing them.
                                if (event.clearAccount) {
                                    BaseApplication.getInstance().setToken("");
                                    DataManager.clearTable("Account");
                                    ActivityStack.finishAll();
                                    activity.startClearTopIntent(new Intent(activity, LoginActivity.class));
                                } else {
                                    ActivityStack.finishAll();
                                    activity.startClearTopIntent(new Intent(activity, Wellcome.class));
                                }
                            } else {
                                ActivityStack.finishAll();
                                activity.startClearTopIntent(new Intent(activity, Wellcome.class));
                            }

                            // Runs after the new screen is started, so MainActivity is also
                            // finished in case ActivityStack.finishAll left it.
                            ActivityStack.finishActivity(MainActivity.class);
                        });
            }
        } else if ("com.norvivel.baby.AUTO_LOGIN_AGAIN".equalsIgnoreCase(event.action)) {
            // Unlike the forced logout, this path never clears the token or the stored account
            // data and always restarts at Wellcome.
            errorType = ErrorType.AUTO_LOGIN;
            if (!TAG.contains(LoginActivity.class.getSimpleName())) {
                DialogUtils.showMessage(activity,
                        getString(R.string.notice_system_title),
                        event.message,
                        (dialog, which) -> {
                            activity.onForceLogOut();
                            ActivityStack.finishAll();
                            activity.startClearTopIntent(new Intent(activity, Wellcome.class));
                            ActivityStack.finishActivity(MainActivity.class);

                        });
            }
        } else if ("com.norvivel.baby.CONNECTION_SERVER_ERROR".equalsIgnoreCase(event.action)) {
            // Server-error dialogs are suppressed once a forced logout has been seen by this
            // instance; the dialog button only dismisses it.
            if (errorType != ErrorType.LOGOUT) {
                errorType = ErrorType.SERVER_ERROR;

                DialogUtils.showMessage(activity,
                        getString(R.string.notice_system_title),
                        event.message,
                        (dialog, which) -> {
                        });
            }
        }
    }

    /**
     * Defaults to CLEAR_TOP plus NEW_TASK and finishes this screen afterwards.
     */
    public void startClearTopIntent(Intent intent) {
        startClearTopIntent(intent, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, true);
    }

    public void startClearTopIntent(Intent inintent, boolean finish) {
        startClearTopIntent(inintent, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, finish);
    }

    public void startClearTopIntent(Intent inintent, int flag, boolean finish) {
        // setFlags replaces any flags the caller already put on the intent.
        inintent.setFlags(flag);
        startActivity(inintent);

        if (finish)
            finish();
    }

    protected void onError() {
        backPress();
    }

    /**
     * Returns true, so onKeyDown consumes the back key; a subclass returning false lets the
     * platform handle it after backAction has run.
     */
    protected boolean backPress() {
        finish();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || event.getAction() == KeyEvent.KEYCODE_BACK) {
            // The backAction hook runs before backPress, so a subclass sees the back key before
            // the screen finishes.
            backAction();
            if (backPress()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public Bitmap takeScreenShot() {
        return takeScreenShot(findViewById(android.R.id.content).getRootView());
    }

    public Bitmap takeScreenShot(View view) {
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        view.invalidate();
        // The cache bitmap is copied because the destroyDrawingCache call below recycles the
        // cached one; the copy is immutable ARGB_8888.
        Bitmap bitmap = view.getDrawingCache(true).copy(Bitmap.Config.ARGB_8888, false);
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;
    }


    protected void exitApp() {
        // Kills this process at once, so no further lifecycle callbacks such as onDestroy run for
        // open screens.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Notify UI component when data changed and refresh UI
     */
    public void notifyDataChanged() {
    }

    public void onForceLogOut() {

    }

    /**
     * True only when the first entry in the running-process list has a name containing this
     * class's simple name. A null manager, a null list or an empty list all give false.
     */
    public boolean isLastOneActivity() {
        boolean isLastOneActivity = false;
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses != null) {
                if (appProcesses.isEmpty()) {
                    isLastOneActivity = false;
                } else if (appProcesses.size() > 0) {
                    ActivityManager.RunningAppProcessInfo runningAppProcessInfo = appProcesses.get(0);
                    isLastOneActivity = runningAppProcessInfo.processName.contains(getClass().getSimpleName());
                }
            }
        }
        return isLastOneActivity;
    }

    public boolean isFrontVisible() {
        return isFrontVisible;
    }

    /**
     * Substring checks also exclude any subclass whose name merely contains one of the three
     * names, e.g. "RegisterActivityStep2".
     */
    public boolean isRemindTimePage() {
        return  !TAG.contains(LoginActivity.class.getSimpleName()) &&
                !TAG.contains(Wellcome.class.getSimpleName()) &&
                !TAG.contains(RegisterActivity.class.getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        isFrontVisible = true;
        // Each resumed screen becomes BaseApplication's current activity and restarts the
        // background music. Because the old screen's onPause runs before the new screen's
        // onResume, music paused by one screen is resumed by the next.
        BaseApplication.setCurrentActivity(this);
        AppUtils.updateAppState(this, "com.norvivel.baby");
        ViewUtils.applyDisplaySettings(this);
        BackgroundMusicManager.getInstance().playMusic(this, BackgroundMusicManager.MusicType.Background);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isFrontVisible = false;
        isGcmReceiverRegistered = false;

        BackgroundMusicManager.getInstance().pauseMusic(this);
    }
}
