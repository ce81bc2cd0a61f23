/*
 * Shows a web page in a centered dialog with agree, disagree and close controls, reports the
 * user's choice to an ActionListener and closes after any of them. The constructor inflates and
 * binds the views, configures the WebView with JavaScript on and zoom off, starts loading the URL
 * and then builds the dialog; show loads the URL again before displaying. A loading overlay
 * appears when a page starts or a link is followed. The handler hides it when a page finishes,
 * fails, hits a certificate error or raises a JavaScript dialog. dismiss replaces the page with
 * about:blank.
 */
package com.norvivel.baby.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;

import dialog.DialogUtils;

import util.Logger;

import app.video.ui.SafeClickListener;

public class WebDialog implements View.OnKeyListener {

    private Activity activity;
    private Dialog dialog;
    private LayoutParams layoutParams = new LayoutParams();
    private View rootView;
    /**
     * Bound to the constructing thread's Looper; every hide-loading request is posted through it.
     */
    private final Handler handler = new Handler();
    private ActionListener callback;
    @BindView(R.id.web)
    protected WebView web;
    @BindView(R.id.loading)
    protected ViewGroup loading;
    @BindView(R.id.agree)
    protected Button agree;
    @BindView(R.id.dissagree)
    protected Button dissagree;
    @BindView(R.id.close)
    protected ImageView close;

    /**
     * An empty or null URL skips loading entirely.
     */
    private String url = "";
    /**
     * Set on each show so the first page that finishes afterwards wipes back-navigation history,
     * then cleared so later pages keep theirs.
     */
    private boolean clearHistoryPending = true;

    public WebDialog(Activity activity, ActionListener callback, String url) {
        this.activity = activity;
        this.callback = callback;
        this.url = url;
        setupViews();
        setupDialog();
    }

    private void hideLoading() {
        if (this.loading != null) {
            this.loading.setVisibility(View.GONE);
        }

    }

    /**
     * onConfirm follows the agree button; onCancel follows the disagree button or the close image.
     */
    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Width -1 is MATCH_PARENT, height -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER, so the
     * dialog fills the width, wraps its content and sits centered on a transparent background;
     * cancelable is left at the Dialog default.
     */
    private void setupDialog() {
        if (this.dialog == null) {
            this.dialog = new Dialog(this.activity, R.style.dialog_full);
        }

        this.layoutParams.copyFrom(this.dialog.getWindow().getAttributes());
        this.layoutParams.width = -1;
        this.layoutParams.height = -2;
        this.layoutParams.gravity = 17;
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.getWindow().setAttributes(this.layoutParams);
        this.dialog.setContentView(this.rootView);
    }

    /**
     * ButterKnife.bind must run first, since every view field used below is null until then.
     */
    private void setupViews() {
        this.rootView = LayoutInflater.from(this.activity).inflate(R.layout.dialog_web,null);
        ButterKnife.bind(this, this.rootView);
        this.web.setBackgroundColor(0);
        this.web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.web.setVerticalScrollBarEnabled(true);
        this.web.setHorizontalScrollBarEnabled(false);
        this.web.setScrollContainer(true);
        // JavaScript is on, so page scripts can raise the alert and confirm dialogs that
        // chromeClient handles.
        this.web.getSettings().setJavaScriptEnabled(true);
        this.web.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.web.getSettings().setUseWideViewPort(true);
        this.web.getSettings().setLoadWithOverviewMode(true);
        this.web.getSettings().setSupportZoom(false);
        this.web.getSettings().setBuiltInZoomControls(false);
        this.web.getSettings().setDisplayZoomControls(false);
        // Both clients and clickListener are field initialisers, which run before the constructor
        // body, so they are already set here.
        this.web.setWebChromeClient(this.chromeClient);
        this.web.setWebViewClient(this.webViewClient);
        this.agree.setOnClickListener(this.clickListener);
        this.dissagree.setOnClickListener(this.clickListener);
        this.close.setOnClickListener(this.clickListener);
        // Loads once here; show loads the URL again.
        this.loadUrl();
    }

    private void loadUrl() {
        Logger.debug("WebDialog loadUrl " + this.url);
        if (!TextUtils.isEmpty(this.url)) {
            this.web.loadUrl(this.url);
        }
    }

    private void showLoading() {
        if (this.loading != null) {
            this.loading.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Every click ends in dismiss after the callback, whichever control was pressed; a null
     * callback just skips notification.
     */
    private SafeClickListener clickListener = new SafeClickListener(activity) {
        @Override
        protected void onSafeClick(View v) {
            markClicked();
            switch(v.getId()) {
                case R.id.agree:
                    if (WebDialog.this.callback != null) {
                        WebDialog.this.callback.onConfirm();
                    }
                    break;
                case R.id.close:
                case R.id.dissagree:
                    if (WebDialog.this.callback != null) {
                        WebDialog.this.callback.onCancel();
                    }
                    break;
            }
            WebDialog.this.dismiss();
        }
    };

    private final WebViewClient webViewClient = new WebViewClient() {
        // Removing any pending copy before posting queues at most one hide.
        public void onPageFinished(WebView view, String url) {
            if (WebDialog.this.clearHistoryPending) {
                WebDialog.this.web.clearHistory();
                WebDialog.this.clearHistoryPending = false;
            }
            WebDialog.this.handler.removeCallbacks(hideLoadingRunnable);
            WebDialog.this.handler.post(hideLoadingRunnable);
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loading.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            WebDialog.this.handler.removeCallbacks(hideLoadingRunnable);
            WebDialog.this.handler.post(hideLoadingRunnable);
            Logger.error("KevinLin", "onReceivedError errorCode " + errorCode);
            Logger.error("KevinLin", "onReceivedError description " + description);
            Logger.error("KevinLin", "onReceivedError failingUrl " + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler sslHandler, final SslError error) {
            super.onReceivedSslError(view, sslHandler, error);
            String message = "";
            switch(error.getPrimaryError()){
                case SslError.SSL_NOTYETVALID:
                    message = "憑證尚未生效";
                    break;
                case SslError.SSL_EXPIRED:
                    message = "憑證已過期";
                    break;
                case SslError.SSL_IDMISMATCH:
                    message = "憑證主機名稱不符";
                    break;
                case SslError.SSL_UNTRUSTED:
                    message = "憑證不受信任";
                    break;
                default:
                    message = "SSL憑證錯誤";
            }
            sslHandler.cancel();
            WebDialog.this.handler.removeCallbacks(hideLoadingRunnable);
            WebDialog.this.handler.post(hideLoadingRunnable);
            if(error != null) {
                Logger.error("KevinLin", "onReceivedSslError error " + error.getPrimaryError());
            }
            DialogUtils.showMessage(WebDialog.this.activity, "SSL憑證錯誤", message);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            showLoading();
            view.loadUrl(url);
            return true;
        }
    };
    private final WebChromeClient chromeClient = new WebChromeClient() {
        public void onProgressChanged(WebView view, int progress) {
        }

        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        // Shows the message under the app name and confirms at once, so the page script continues
        // without waiting for the user.
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            WebDialog.this.handler.removeCallbacks(hideLoadingRunnable);
            WebDialog.this.handler.post(hideLoadingRunnable);
            DialogUtils.showMessage(WebDialog.this.activity, WebDialog.this.activity.getString(R.string.app_name), message);
            result.confirm();
            return true;
        }

        // The script's answer waits for the user: the first listener confirms and the second
        // cancels; returning true tells the WebView the dialog is handled here.
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            WebDialog.this.handler.removeCallbacks(hideLoadingRunnable);
            WebDialog.this.handler.post(hideLoadingRunnable);
            DialogUtils.showConfirm(WebDialog.this.activity, WebDialog.this.activity.getString(R.string.app_name), message, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    result.confirm();
                }
            }, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    result.cancel();
                }
            });
            return true;
        }
    };
    private final Runnable hideLoadingRunnable = new Runnable() {
        public void run() {
            WebDialog.this.hideLoading();
        }
    };

    /**
     * Loading about:blank stops the current page; the entry it adds to history is wiped once a
     * page finishes after the next show.
     */
    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.web.loadUrl("about:blank");
    }

    /**
     * Does nothing when the activity is finishing or the dialog is already showing; otherwise it
     * reloads the URL, so each showing starts from that page.
     */
    public void show() {
        if (this.activity != null && !this.activity.isFinishing() && this.dialog != null && !this.dialog.isShowing()) {
            this.clearHistoryPending = true;
            this.loadUrl();
            this.dialog.show();
        }

    }

    /**
     * Once registered as a key listener, any key event, press or release, closes the dialog and is
     * consumed.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        this.dismiss();
        return true;
    }
}
