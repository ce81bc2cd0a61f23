/*
 * Application object that does app-wide setup and holds shared state. attachBaseContext and
 * getResources pin the font scale to 1, each covering its own range of API levels. onCreate then
 * publishes the static context, opens the default shared preferences, starts the Facebook and
 * Firebase SDKs, registers the screen receiver and loads audio resources. The token and id
 * accessors pair an in-memory field with a preference key, reading memory first and falling back
 * to the last saved value. Every preference helper needs onCreate to have run, because prefs is
 * assigned only there.
 */
package com.norvivel.baby.application;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.norvivel.baby.receiver.ScreenReceiver;
import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;

import support.AppInitializer;
import support.SupportApplication;

import java.io.File;

import app.effect.VideoProduceManager;

import util.Logger;

public class BaseApplication extends SupportApplication {

  /**
   * Set in onCreate to the runtime class's simple name; until then, log lines carry an empty
   * prefix.
   */
  protected static String tag = "";
  private SharedPreferences prefs;
  private String token = "";
  private String norvivelId = "";
  /**
   * Saved in onCreate, so getInstance and getAppContext return null before that.
   */
  private static Context appContext;
  /**
   * 目前活動的 Activity
   */
  private static Activity currentActivity;

  public boolean enabled = true;

  public static BaseApplication getInstance() {
    return (BaseApplication) appContext;
  }

  /**
   * 取得目前活動的 Activity
   */
  public static Activity getCurrentActivity() {
    return currentActivity;
  }

  /**
   * 設定目前活動的 Activity。
   */
  public static void setCurrentActivity(Activity currentActivity) {
    BaseApplication.currentActivity = currentActivity;
  }

  public static Context getAppContext() {
    return appContext;
  }

  /**
   * A value in memory wins; otherwise the stored NORVIVEL_ID, or "" if none was saved.
   */
  public String getNorvivelId() {

    if (!TextUtils.isEmpty(this.norvivelId)) {
      return this.norvivelId;
    }
    return this.getString("NORVIVEL_ID");
  }

  @Override protected void attachBaseContext(Context base) {

    // From API 25 the fixed font scale is built into a new configuration context here; lower
    // levels rely on getResources resetting it on each call instead.
    if (Build.VERSION.SDK_INT > 24) {
      Configuration configuration = base.getResources().getConfiguration();

      configuration.fontScale = (float) 1;
      super.attachBaseContext(base.createConfigurationContext(configuration));
    }else      super.attachBaseContext(base);


    // Runs after super, so the base context is already attached.
    AppInitializer.install(this);
  }

  public boolean getBoolean(String key, boolean b) {
    return this.prefs.getBoolean(key, b);
  }

  public String getFcmToken() {
    String res = this.getString("FCM_Token");
    Logger.debug(tag + " getFcmToken");
    return res;
  }

  public Long getLong(String key, long b) {
    return this.prefs.getLong(key, b);
  }

  @Override public Resources getResources() {
    Resources res = super.getResources();

    if (Build.VERSION.SDK_INT > 24) {
      return res;
    }
    // At API 24 and below, the shared Resources configuration is rewritten on every call, so a
    // system font-size setting is overridden whenever resources are fetched here.
    Configuration configuration = res.getConfiguration();

    configuration.fontScale = (float) 1;
    res.updateConfiguration(configuration, res.getDisplayMetrics());

    return res;

  }

  public String getStoragePath() {
    File mediaStorageDir;

    // Uses the app's pictures folder on external storage when it is mounted, otherwise internal
    // files; getExternalFilesDir can still return null, which yields an empty path.
    if (!"mounted".equals(Environment.getExternalStorageState())) {
      mediaStorageDir = getFilesDir();
    } else {
      mediaStorageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }
    if (mediaStorageDir != null) {
      return mediaStorageDir.getPath();
    }
    return "";
  }

  public String getString(String key) {
    return this.prefs.getString(key, "");
  }

  public String getToken() {

    if (!TextUtils.isEmpty(this.token)) {
      Logger.debug(tag + " getToken from memory");
      return this.token;
    } else {
      Logger.debug(tag + " getToken from preferences");
      return this.getString("Temp_Token");
    }
  }

  public void putString(String key, String strList) {
    // apply updates the in-memory preferences at once and writes to disk in the background.
    this.prefs.edit().putString(key, strList).apply();
  }

  /**
   * An empty id is kept in memory but not saved, so getNorvivelId then returns the earlier stored
   * one.
   */
  public void setNorvivelId(String norvivelId) {
    this.norvivelId = norvivelId;

    if (!TextUtils.isEmpty(this.norvivelId)) this.putString("NORVIVEL_ID", this.norvivelId);
  }

  public void setToken(String accessToken) {
    this.token = accessToken;

    // Same rule as setNorvivelId: an empty token leaves the stored Temp_Token in place.
    if (!TextUtils.isEmpty(this.token)) this.putString("Temp_Token", this.token);
  }

  @Override public void onCreate() {
    super.onCreate();

    tag = this.getClass().getSimpleName();
    Log.d(tag, "Application onCreate...");

    // Assigned first so that the static accessors work for everything set up below.
    appContext = this.getApplicationContext();
    this.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    FacebookSdk.sdkInitialize(appContext);
    FirebaseApp.initializeApp(this);

    // A failure here is only logged so startup continues. The receiver lives as long as the
    // process: screen on/off, the end of the guest trial and the used-time reminder.
    try {
      IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
      filter.addAction(Intent.ACTION_SCREEN_OFF);
      filter.addAction("com.norvivel.baby.EXPERIENCE_CONTROLL");
      filter.addAction("com.norvivel.baby.REMIND_USING_TIME");
      // From Android 13 a runtime receiver must state an export flag; not exported means other
      // apps cannot send it the two custom actions.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        registerReceiver(new ScreenReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
      } else {
        registerReceiver(new ScreenReceiver(), filter);
      }
    } catch (Exception e) {
      Logger.error("AlexRivera", e.getMessage(), e);
    }

    VideoProduceManager.initAudioResources();
  }
}
