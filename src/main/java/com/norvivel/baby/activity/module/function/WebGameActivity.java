/*
 * Runs a web game in an activity. onCreate binds views and configures the WebView with a
 * GameWebViewClient and a JavaScript-dialog chrome client. It builds the game URL from intent
 * extras plus the app token and loads it only when the network is up. Pause and resume handle
 * reloading interrupted loads, audio focus and, for one game path, accelerometer readings pushed
 * into the page through a JavaScript call. The loading overlay is hidden only through
 * hideLoadingTask on the handler shared with the client.
 */
package com.norvivel.baby.activity.module.function;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.framework.JActivity;

import app.effect.ApiRequester;

import util.Logger;
import util.AppUtils;

import app.video.ui.AlertUtils;
import app.video.ui.SafeClickListener;

/**
 * <p>Description ： Web遊戲</p>
 */

public class WebGameActivity extends JActivity implements SensorEventListener {

    @BindView(R.id.back)
    protected ImageView back;
    @BindView(R.id.web)
    protected WebView web;
    @BindView(R.id.webview_loading)
    protected ViewGroup loading;
    @BindView(R.id.progressBar_title)
    protected TextView progressBar_title;

    /**
     * Bound to the thread that creates the activity. The client and dialog callbacks post
     * hideLoadingTask here.
     */
    final Handler handler = new Handler();
    private String url = "";
    private String gameId;
    /**
     * True once initView has called loadUrl. When the network was down it stays false, and
     * onResume calls loadUrl with url.
     */
    private boolean urlLoaded = false;
    /**
     * Written by GameWebViewClient on page start and finish, which is why it is package-private.
     */
    boolean pageFinished = false;
    /**
     * Set in onPause when a load was started but its page had not finished; read in onResume.
     */
    private boolean reloadOnResume = false;

    @Override
    protected void onCreate(final Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.frag_web_game);
        unbinder = ButterKnife.bind(this);

        initView();

        // The sensor lookup follows initView and finishes before onResume registers the listener.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensor = (Sensor) sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Only URLs containing this path get accelerometer updates; it is checked in onPause, onResume
     * and on each sensor event.
     */
    private String sensorGamePath = "/Game4/index.html";

    private final WebViewClient webClient = new GameWebViewClient(this);

    private final WebChromeClient chromeClient = new WebChromeClient() {

        public void onProgressChanged(WebView view, int progress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            handler.removeCallbacks(hideLoadingTask);
            handler.post(hideLoadingTask);
            AlertUtils.showAlert(
                    WebGameActivity.this,
                    getString(R.string.site_name),
                    message
            );
            // Confirmed immediately after showing, so the page's alert() does not wait for the
            // dialog.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            handler.removeCallbacks(hideLoadingTask);
            handler.post(hideLoadingTask);
            // The JsResult stays open until OK or cancel is tapped, and the page's confirm()
            // receives that choice.
            AlertUtils.showConfirm(
                    WebGameActivity.this,
                    getString(R.string.site_name),
                    message,
                    getString(R.string.system_ok),
                    getString(R.string.system_cancel),
                    (dialog, which) -> {
                        dialog.dismiss();
                        result.confirm();
                    },
                    (dialog, which) -> {
                        dialog.dismiss();
                        result.cancel();
                    }
            );
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * One shared instance, so removeCallbacks can find and drop an already queued hide.
     */
    final Runnable hideLoadingTask = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    void showLoadingView() {
        if (loading != null) loading.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing on change; it is the key that requestAudioFocus and abandonAudioFocus pair on.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
    };

    /**
     * Takes transient music focus. It is called from onPause and released in onResume and
     * onDestroy.
     */
    private void requestAudioFocus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(
                focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
        );
    }

    private void abandonAudioFocus() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(focusListener);
    }

    /**
     * Must run after binding. The overlay stays up until the client hides it. DOM storage is on
     * for page storage, and both clients are attached before loading.
     */
    private void initView() {
        loading.setVisibility(View.VISIBLE);

        web.setVerticalScrollBarEnabled(true);
        web.setHorizontalScrollBarEnabled( true );
        web.setScrollContainer(true);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setPluginState(WebSettings.PluginState.ON);
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //設定用户縮放控制
        web.getSettings().setBuiltInZoomControls(false);
        web.getSettings().setDisplayZoomControls(false);

        web.setWebChromeClient(chromeClient);
        web.setWebViewClient(webClient);
        if (AppUtils.isNetworkAvailable(this)) {
            // The extra is expected to already carry a query, since parameters are appended with
            // '&'. For example, an extra ending in "?id=7" becomes
            // "?id=7&token=<token>&orientation=R".
            url = AppUtils.getStringExtra(this, "ERIC_WEB_URL_TAG") + "&token=" + BaseApplication.getInstance().getToken();
            url += "&orientation=R";

            // Read only on this branch, so offline gameId is still null when onStart reports the
            // play event.
            gameId = AppUtils.getStringExtra(this, "ERIC_WEB_GE_ID_TAG");
            web.loadUrl(url);
            urlLoaded = true;
        } else {
            // Offline, the overlay is hidden at once and urlLoaded stays false.
            loading.setVisibility(View.GONE);
        }

        Logger.debug("LeoChen", TAG + " initView getUserAgentString " + web.getSettings().getUserAgentString());
        Logger.debug("LeoChen", TAG + " url " + url);

        back.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                markClicked();
                WebGameActivity.this.finish();
            }
        });
    }

    /* 隱藏Loading */
    private void hideLoading() {
        if (loading != null) loading.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        abandonAudioFocus();
        hideLoading();
        // clearSslPreferences forgets earlier choices to proceed past certificate errors, so the
        // SSL prompt appears again next time.
        clearWebCache();
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        clearWebCache();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back walks the WebView history first and finishes the activity only at the first
                // page. True consumes the key.
                if (web.canGoBack()) web.goBack();
                else finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {

        // Unregisters only when the game path is loaded, matching the registration in onResume.
        // The null checks cover a device with no accelerometer.
        if (url != null && url.contains(sensorGamePath)) {
            if (sensor != null && sensorManager != null) {
                sensorManager.unregisterListener(this, sensor);
            }
        }
        // 目的是讓 Loading 不要顯示
        hideLoading();
        // Focus is held while paused and released in onResume.
        requestAudioFocus();

        try {
            // A page stopped part-way here loads again on resume.
            reloadOnResume = urlLoaded && !pageFinished;
            // web.onPause suspends the page and stopLoading halts any load in progress. Both come
            // after reloadOnResume is computed, and any exception is logged so super.onPause still
            // runs.
            web.onPause();
            web.stopLoading();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        abandonAudioFocus();
        if (web != null) {
            // Worked example: urlLoaded true and pageFinished false at pause give reloadOnResume
            // true, so the URL loads again. A finished page simply resumes where it was.
            if (!urlLoaded || reloadOnResume) web.loadUrl(url);
            web.onResume();
        }

        if (url.contains(sensorGamePath)) {
            // Registered at UI rate, paired with the unregister in onPause.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Worked example: values {0.1, 9.8, 0.3} become the page call
        // setDeviceOrientation(0.1,9.8,0.3), which the page must define. Readings with fewer than
        // three values are ignored.
        if (url.contains(sensorGamePath)) {
            if (sensorEvent != null && AppUtils.isNotEmpty(sensorEvent.values)) {
                if (sensorEvent.values.length >= 3) {
                    float x = sensorEvent.values[0];
                    float y = sensorEvent.values[1];
                    float z = sensorEvent.values[2];
                    Logger.info(TAG + " onSensorChanged x " + x);
                    Logger.info(TAG + " onSensorChanged y " + y);
                    Logger.info(TAG + " onSensorChanged z " + z);
                    // Stops pushing readings once the activity is finishing.
                    if (web != null && !isFinishing()) {
                        web.loadUrl("javascript:(function () { setDeviceOrientation(" + x + "," + y + "," + z + ");})()");
                    }
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from the background, so each one reports a play
        // event with gameId.
        ApiRequester.getInstance().sendWithExtra(ApiRequester.CategoryType.WebGame_Play, gameId);
    }

    /**
     * Called from both onFinish and onDestroy. clearCache(true) also removes disk files, and the
     * final stopLoading halts any load still running.
     */
    public void clearWebCache() {
        if (web != null) {
            web.clearCache(true);
            web.clearSslPreferences();
            web.stopLoading();
        }
    }
}
