/*
 * Shows a web page in a WebView, loaded from the "APP_WEB_URL_TAG" intent extra, with JavaScript
 * enabled, a header back button and a loading overlay. WebPageClient and the chrome client share
 * this activity's handler and hideLoadingTask. They hide the overlay when a page finishes, fails
 * or raises a JavaScript alert or confirm, and show it again when a page starts or a link is
 * intercepted. onPause stops loading and records whether the page was incomplete, so that onResume
 * can reload it.
 */
package com.norvivel.baby.activity.module.function;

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
import com.norvivel.baby.framework.JActivity;

import app.video.ui.AlertUtils;
import app.video.ui.SafeClickListener;

import util.AppUtils;
import util.Logger;

public class WebActivity extends JActivity {

    /**
     * Package-private so WebPageClient can post hideLoadingTask on it as well.
     */
    final Handler handler = new Handler();
    // 宣告元件物件
    @BindView(R.id.webView)
    protected WebView web;
    @BindView(R.id.ivHeader)
    protected ImageView back;
    @BindView(R.id.tv_progressBar_title)
    protected TextView progressBar_title;
    @BindView(R.id.loading)
    protected ViewGroup loading;
    /**
     * Used by onResume to load the page again when the WebView never committed a URL.
     */
    private String currentUrl = "";
    /**
     * True when the activity paused before the page reached 100 percent progress.
     */
    private boolean reloadOnResume = false;
    /**
     * It receives this activity so it can reach handler, loading and hideLoadingTask.
     */
    private final WebViewClient webViewClient = new WebPageClient(this);
    private final WebChromeClient chromeClient = new WebChromeClient() {
        // Progress updates are ignored, and only the client callbacks drive the overlay.
        public void onProgressChanged(WebView view1, int progress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

            // Removing the task before posting it leaves at most one hide queued.
            handler.removeCallbacks(hideLoadingTask);
            handler.post(hideLoadingTask);

            AlertUtils.showAlert(WebActivity.this, getString(R.string.alert), message);
            // The result is confirmed at once, so the page script continues without waiting for
            // the dialog to close.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

            handler.removeCallbacks(hideLoadingTask);
            handler.post(hideLoadingTask);

            // The page's confirm() gets true from the OK button through result.confirm and false
            // from Cancel through result.cancel.
            AlertUtils.showConfirm(WebActivity.this, getString(R.string.alert), message, getString(R.string.ok), getString(R.string.cancel),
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
    };
    /**
     * One shared Runnable instance, so removeCallbacks can find earlier posts of it.
     */
    final Runnable hideLoadingTask = this::hideLoading;

    private void initView() {
        // The overlay is visible from the start and is hidden by page callbacks, or at once below
        // when no URL extra is present.
        loading.setVisibility(View.VISIBLE);

        web.setVerticalScrollBarEnabled(true);
        web.setHorizontalScrollBarEnabled(false);
        web.setScrollContainer(true);
        // 設定執行JavaScript
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setPluginState(WebSettings.PluginState.ON);

        // The page is laid out at its own viewport width and zoomed out to fit the screen, with
        // zoom turned off.
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setSupportZoom(false);
        web.getSettings().setBuiltInZoomControls(false);
        web.getSettings().setDisplayZoomControls(false);
        // 設定WebViewClient類別
        web.setWebChromeClient(chromeClient);
        web.setWebViewClient(webViewClient);

        if (AppUtils.hasExtras(this)) {
            currentUrl = AppUtils.getStringExtra(this, "APP_WEB_URL_TAG");
            web.loadUrl(currentUrl);
        } else {
            loading.setVisibility(View.GONE);
        }

        Logger.debug("SamLee", TAG + " initView getUserAgentString " + web.getSettings().getUserAgentString());
        Logger.debug("SamLee", TAG + " url " + currentUrl);

        back.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View view) {
                markClicked();
                finish();
            }
        });
    }

    private void hideLoading() {
        if (loading != null) loading.setVisibility(View.GONE);
    }

    final void showLoadingView() {
        if (loading != null) loading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_web);
        // Views must be bound before initView, which uses web, loading and back.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        releaseWebView();
        super.onDestroy();

    }

    @Override
    public void onFinish() {
        releaseWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the web history and finishes only when there is none left; both paths
        // consume the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (web.canGoBack()) {
                web.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        hideLoading();
        try {
            // Example: pausing at 60 percent progress sets the flag, and since stopLoading then
            // cuts the load short, onResume reloads the page.
            reloadOnResume = web.getProgress() < 100;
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
        if (web != null) {
            if (reloadOnResume) {
                reloadOnResume = false;
                // getUrl is null when no page was committed yet, so the original URL is loaded
                // instead of a reload.
                if (web.getUrl() == null) web.loadUrl(currentUrl);
                else web.reload();
            }
            // Pairs with web.onPause in onPause.
            web.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * clearCache(true) also removes disk files, and clearSslPreferences drops the certificate
     * choices the user made through WebPageClient's dialog.
     */
    public void releaseWebView() {
        if (web != null) {
            web.clearCache(true);
            web.clearSslPreferences();
            web.stopLoading();
        }
    }

}
