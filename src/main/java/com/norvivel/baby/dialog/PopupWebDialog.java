/*
 * Shows a web page in a WebView inside a dialog, with a loading overlay and a close button. The
 * constructor inflates and binds the layout, configures the WebView and starts loading the URL,
 * builds the Dialog window, then hides the overlay. The WebViewClient shows the overlay when a
 * page starts, and page finishes, load errors, SSL errors and JavaScript alerts or confirms each
 * post hideLoadingTask on the shared handler. Links followed inside the page open through an
 * ACTION_VIEW intent instead of in the WebView. showDialog reloads the URL on every show, and
 * closeDialog blanks the WebView.
 */
package com.norvivel.baby.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;

import dialog.DialogUtils;

import util.Logger;

import app.video.ui.SafeClickListener;

public class PopupWebDialog implements View.OnKeyListener {
    private Dialog dialog;
    private Activity activity;
    private WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
    private View view;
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

    private OnCloseListener listener;
    /**
     * Loaded only when non-empty; an empty or null URL leaves the WebView as it is.
     */
    private String url = "";
    /**
     * True from each show until the first page finishes; that finish clears the back history so
     * the loaded page becomes the earliest entry.
     */
    private boolean firstLoad = true;

    public interface OnCloseListener {
        void onClose();
    }

    public PopupWebDialog(Activity activity, OnCloseListener listener, String url) {
        this.activity = activity;
        this.listener = listener;
        this.url = url;
        initWebView();
        setupDialog();
        // Runs after initWebView has started the load, so the overlay starts hidden until
        // onPageStarted shows it.
        hideLoading();
    }

    private void hideLoading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the background of the page container; the constructor has already inflated the
     * view, so this works right after construction.
     */
    public void setBackgroundImage() {
        RelativeLayout page = (RelativeLayout) view.findViewById(R.id.page);
        page.setBackground(activity.getResources().getDrawable(R.drawable.newborn_otosu_timeline_bg));
    }

    private void setupDialog() {
        if (dialog == null) {
            dialog = new Dialog(activity, R.style.ImageDialog);
        }
        windowParams.copyFrom(dialog.getWindow().getAttributes());
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(windowParams);

        dialog.setContentView(view);
    }

    private void initWebView() {
        view = LayoutInflater.from(activity).inflate(R.layout.dialog_web_newbord_privacy, null);
        ButterKnife.bind(this, view);

        web.setBackgroundColor(Color.TRANSPARENT);
        web.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        web.setVerticalScrollBarEnabled(true);
        web.setHorizontalScrollBarEnabled(false);
        web.setScrollContainer(true);

        // JavaScript is needed for the chrome client's alert and confirm handlers to be reached.
        // Wide viewport plus overview mode fit the page to the view's width, and all zooming is
        // turned off.
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setPluginState(WebSettings.PluginState.ON);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setSupportZoom(false);
        web.getSettings().setBuiltInZoomControls(false);

        web.getSettings().setDisplayZoomControls(false);
        web.setWebChromeClient(chromeClient);
        web.setWebViewClient(webClient);

        close.setOnClickListener(closeClickListener);

        // Starts loading before the dialog exists; showDialog loads the URL again on each show.
        loadUrlIfPresent();
    }

    private void loadUrlIfPresent() {
        Logger.debug("WebDialog loadUrl " + url);
        if (!TextUtils.isEmpty(url)) {
            web.loadUrl(url);
        }
    }

    /**
     * Any click reaching this listener dismisses the dialog; only the close view also notifies the
     * OnCloseListener first.
     */
    private SafeClickListener closeClickListener = new SafeClickListener(activity) {
        @Override
        protected void onSafeClick(View view) {
            markClicked();

            if (view.getId() == R.id.close) {
                if (listener != null) {
                    listener.onClose();
                }
            }

            closeDialog();
        }
    };

    /**
     * Bound to the looper of the thread that constructs the dialog; the WebView callbacks post
     * hideLoadingTask here.
     */
    private final Handler handler = new Handler();

    private final WebViewClient webClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the first page finished after a show clears the history.
            if (firstLoad) {
                web.clearHistory();
                firstLoad = false;
            }
            // Removing before posting keeps at most one hide pending even when several callbacks
            // fire close together.
            handler.removeCallbacks(hideLoadingTask);
            handler.post(hideLoadingTask);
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
            handler.removeCallbacks(hideLoadingTask);
            handler.post(hideLoadingTask);

            Logger.error("SamLee", "onReceivedError errorCode " + errorCode);
            Logger.error("SamLee", "onReceivedError description " + description);
            Logger.error("SamLee", "onReceivedError failingUrl " + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {
            super.onReceivedSslError(view, handler, error);

            String errorString;
            int errorCode = error.getPrimaryError();
            switch (errorCode) {
                case 0:
                    errorString = "憑證尚未生效";
                    break;
                case 1:
                    errorString = "憑證已過期";
                    break;
                case 2:
                    errorString = "憑證主機名稱不符";
                    break;
                case 3:
                    errorString = "憑證不受信任";
                    break;
                default:
                    errorString = "SSL憑證錯誤";
                    break;
            }
            handler.cancel();

            PopupWebDialog.this.handler.removeCallbacks(hideLoadingTask);
            PopupWebDialog.this.handler.post(hideLoadingTask);

            DialogUtils.showMessage(activity, "SSL憑證錯誤", errorString);

            if (error != null) {
                Logger.error("SamLee", "onReceivedSslError error " + error.getPrimaryError());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation the page starts leaves the WebView: the URL goes to whichever app
            // handles ACTION_VIEW, and returning true stops the WebView from loading it. If no app
            // can view the URL, startActivity throws ActivityNotFoundException.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
            return true;
        }
    };

    private final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            handler.removeCallbacks(hideLoadingTask);
            handler.post(hideLoadingTask);
            DialogUtils.showMessage(activity, activity.getString(R.string.title_hint), message);
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            handler.removeCallbacks(hideLoadingTask);
            handler.post(hideLoadingTask);
            DialogUtils.showConfirm(activity, activity.getString(R.string.title_hint), message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    result.confirm();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    result.cancel();
                }
            });
            return true;
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProg) {
        }
    };

    private final Runnable hideLoadingTask = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    /**
     * Loading about:blank after dismissing stops the current page and leaves the view blank until
     * showDialog loads the URL again.
     */
    public void closeDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }

        web.loadUrl("about:blank");
    }

    /**
     * Resets firstLoad and reloads the URL only when it actually shows, that is, when the activity
     * is not finishing and the dialog is not already visible. Each show therefore starts from a
     * fresh history.
     */
    public void showDialog() {
        if (activity != null && !activity.isFinishing()) {
            if (dialog != null && !dialog.isShowing()) {
                firstLoad = true;
                loadUrlIfPresent();

                dialog.show();
            }
        }
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        closeDialog();
        return false;
    }
}
