/*
 * Shows an about page: a version label over a WebView that loads a URL taken from an intent extra
 * when the network is up. A loading overlay covers the page until WebClient or the JavaScript
 * dialog callbacks post hideLoadingRunnable through handler. WebClient sends some links to other
 * apps, and the back key walks the page history before closing the screen.
 */
package com.norvivel.baby.activity.settings;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.view.RecyclingImageView;

import dialog.DialogUtils;

import util.AppUtils;
import util.DeviceInfo;

import app.video.ui.AlertUtils;
import app.video.ui.SafeClickListener;

public class AboutNorvivelActivity extends JActivity {

    @BindView(R.id.back)
    protected RecyclingImageView back;
    @BindView(R.id.web)
    protected WebView web;
    @BindView(R.id.loading)
    protected ViewGroup loading;

    @BindView(R.id.version)
    protected TextView version;

    /**
     * Package-visible so WebClient can post hideLoadingRunnable on it.
     */
    final Handler handler = new Handler();

    private String url = "";

    /**
     * Holds a reference back to this activity so its overlay and handler stay reachable from page
     * callbacks.
     */
    private final WebViewClient webViewClient = new WebClient(this);

    private void initView() {
        StringBuffer stringBuffer = new StringBuffer();
        // The label is the fixed prefix followed by DeviceInfo.getVersionName().
        version.setText(stringBuffer.append("版本 ").append(DeviceInfo.getVersionName()).toString());
        loading.setVisibility(View.VISIBLE);

        web.setBackgroundColor(0); // 背景為透明
        web.setLayerType(View.LAYER_TYPE_SOFTWARE, null); // 軟體繪製
        // Scale 1 with wide viewport and overview mode makes the page start fully zoomed out to
        // fit the width.
        web.setInitialScale(1);
        web.setVerticalScrollBarEnabled(false); // 垂直不顯示捲軸,
        web.setHorizontalScrollBarEnabled(false); // 水平不顯示捲軸
        web.setScrollContainer(false);

        web.getSettings().setJavaScriptEnabled(true); // 啟用js
        web.getSettings().setPluginState(WebSettings.PluginState.ON); // 啟用外掛
        web.getSettings().setUseWideViewPort(true); // 基本長寬設定
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setSupportZoom(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);
        web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

        web.setWebChromeClient(webChromeClient);
        web.setWebViewClient(webViewClient);

        // Without network nothing loads, so the overlay is hidden at once and the page stays
        // blank.
        if (AppUtils.isNetworkAvailable(this)) {
            url = AppUtils.getStringExtra(this, "ERIC_WEB_URL_TAG");
            web.loadUrl(url);
        } else {
            loading.setVisibility(View.GONE);
        }

        back.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                markClicked();
                finish();
            }
        });
    }

    private final WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        // The alert is shown as a native dialog and confirmed at once, so page script continues
        // without waiting for the user; returning true stops the WebView's own dialog.
        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            handler.removeCallbacks(hideLoadingRunnable);
            handler.post(hideLoadingRunnable);
            AlertUtils.showAlert(AboutNorvivelActivity.this, getString(R.string.dialog_title), message);
            result.confirm();
            return true;
        }

        // Unlike the alert, the result is held until the user presses a button. Positive confirms
        // and negative cancels, so script sees the choice.
        @Override
        public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
            handler.removeCallbacks(hideLoadingRunnable);
            handler.post(hideLoadingRunnable);
            DialogUtils.showConfirm(AboutNorvivelActivity.this,
                    getString(R.string.dialog_title), message, (dialog, which) -> {
                        dialog.dismiss();
                        result.confirm();
                    }, (dialog, which) -> {
                        dialog.dismiss();
                        result.cancel();
                    });
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    /**
     * Callers remove it before posting, so repeated finish, error or dialog events leave at most
     * one queued hide.
     */
    final Runnable hideLoadingRunnable = () -> hideLoadingView();

    private void hideLoadingView() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    final void showLoadingView() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_about_norvivel);
        unbinder = ButterKnife.bind(this);
        initView();
    }

    /**
     * The overlay is hidden before web.destroy because the WebView cannot be used after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        hideLoadingView();
        web.destroy();
        super.onDestroy();
    }

    /**
     * Back first steps through web history and closes the screen only when there is none. The key
     * is consumed either way.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web.canGoBack()) {
                web.goBack();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * web.onPause stops the page's activity while the screen is hidden, and onResume restarts it.
     */
    @Override
    protected void onPause() {
        hideLoadingView();
        if (web != null) {
            web.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        web.onResume();
    }
}
