/*
 * Hosts a WebView inside a fragment. onCreateView binds the views, configures the WebView,
 * attaches a chrome client for JavaScript dialogs and a FragmentWebViewClient, and then loads url.
 * A loading overlay is shown by showLoading or the client, and is hidden only by posting
 * hideLoadingTask to the shared handler. The WebView is destroyed with the fragment's view and
 * resumed with the fragment.
 */
package com.norvivel.baby.activity.module.function;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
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
import com.norvivel.baby.framework.BaseFragment;
import com.norvivel.baby.view.ObservableWebView;

import app.video.ui.AlertUtils;

public class WebFragment extends BaseFragment {
    @BindView(R.id.web)
    protected ObservableWebView web;
    @BindView(R.id.webview_loading)
    protected ViewGroup webview_loading;
    @BindView(R.id.progressBar_title)
    protected TextView progressBar_title;

    /**
     * Bound to the thread that constructs the fragment. The client and the dialog callbacks post
     * hideLoadingTask here.
     */
    final Handler handler = new Handler();
    /**
     * Loaded as-is by initWebView; it starts empty.
     */
    private String url = "";

    private final WebChromeClient chromeClient = new WebChromeClient() {

        public void onProgressChanged(WebView view, int progress) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // A page alert means the page is running, so the overlay is hidden first.
            handler.removeCallbacks(hideLoadingTask);
            handler.post(hideLoadingTask);
            AlertUtils.showAlert(
                    getActivity(),
                    getResources().getString(R.string.site_name),
                    message
            );
            // The alert is confirmed right after the dialog is shown, so the page's alert()
            // returns without waiting for dismissal. True tells the WebView not to show its own
            // dialog.
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            handler.removeCallbacks(hideLoadingTask);
            handler.post(hideLoadingTask);
            // The JsResult stays open until a button is tapped. OK confirms, cancel cancels, and
            // the page's confirm() receives that choice.
            AlertUtils.showConfirm(
                    getActivity(),
                    getResources().getString(R.string.site_name),
                    message,
                    getResources().getString(R.string.system_ok),
                    getResources().getString(R.string.system_cancel),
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
     * Created with the fragment, but it only touches fragment fields once WebView callbacks fire
     * after onCreateView.
     */
    private final WebViewClient webClient = new FragmentWebViewClient(this);

    public WebFragment() {}

    /**
     * Must run after binding, since web is used directly. An initial scale of 1 together with wide
     * viewport and overview mode starts the page zoomed out, and pinch zoom stays on with
     * on-screen controls hidden. LOAD_NO_CACHE fetches from the network each time. Both clients
     * are set before loadUrl so the first page's events reach them.
     */
    private void initWebView() {
        web.setVerticalScrollBarEnabled(false);
        web.setHorizontalScrollBarEnabled(false);
        web.setScrollContainer(false);
        web.setInitialScale(1);
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setPluginState(WebSettings.PluginState.ON);
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setLoadWithOverviewMode(true);
        web.getSettings().setSupportZoom(true);
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);
        web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

        web.setWebChromeClient(chromeClient);
        web.setWebViewClient(webClient);

        web.loadUrl(url);
    }

    public void showLoading() {
        // The null check covers calls that arrive while the views are not bound.
        if (webview_loading != null) webview_loading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        if (webview_loading != null) webview_loading.setVisibility(View.GONE);
    }

    /**
     * A single Runnable instance, so removeCallbacks can drop an already queued hide before it is
     * posted again.
     */
    final Runnable hideLoadingTask = () -> hideLoading();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle b) {
        View v = inflater.inflate(R.layout.frag_web, container, false);
        // Views must be bound before initWebView touches web; the Unbinder is kept in unbinder.
        unbinder = ButterKnife.bind(this, v);

        initWebView();
        web.setBackgroundColor(Color.TRANSPARENT);
        // Both are applied after loading has started. The software layer renders this WebView
        // without hardware acceleration.
        web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (web != null) {
            // Releases the WebView with the view; the null check covers an unbound field.
            web.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView's timers and page processing each time the fragment resumes, and
        // needs web to be bound.
        web.onResume();
    }
}
