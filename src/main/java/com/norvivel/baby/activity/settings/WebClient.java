/*
 * Drives the about page's WebView for AboutNorvivelActivity. Some URLs are sent as ACTION_VIEW
 * intents to other apps instead of loading in the view. Page start, finish and error callbacks
 * show or hide the activity's loading overlay through its handler. SSL errors show a dialog
 * describing the error.
 */
package com.norvivel.baby.activity.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.video.ui.AlertUtils;

import util.Logger;

class WebClient extends WebViewClient {

    final AboutNorvivelActivity activity;

    WebClient(AboutNorvivelActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true means the app handled the URL and the WebView loads nothing. Unmatched URLs
     * fall through to super, which lets the WebView load them. The overlay is shown before any
     * branch runs.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.showLoadingView();

        //手動導向其他頁面
        if (url.startsWith("vnd.youtube:")) {
            // 12 is the length of the vnd.youtube: prefix, so "vnd.youtube:abc?x=1" gives vid
            // "abc". Without a query mark the URL is consumed and nothing opens.
            int index = url.indexOf("?");
            if (index > 0) {
                String vid = url.substring(12, index);
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(String.format("http://www.youtube.com/v/%s", vid))));
            }
            return true;
        }else if (url.endsWith(".3gp")) {
            Intent mediaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(mediaIntent);
            return true;
        } else if (url.startsWith("market://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } else if (url.contains("//play.google.com/store/apps")) {
            int index = url.indexOf("?");
            String parematers = url.substring(index+1);
            String[] kvpStrings = parematers.split("&");
            for(int i = 0;i<kvpStrings.length;i++){
                String kvpString =kvpStrings[i];
                if(kvpString.startsWith("id=")){
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + kvpString )));
                    return true;
                }
            }
        }
        // Also reached by store links that carry no id= pair.
        if (url.startsWith("http://line.naver.jp/")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url,
                              Bitmap favicon) {
        activity.loading.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    /**
     * Hiding is posted rather than done inline, and any pending hide is removed first so only one
     * runs.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        activity.handler.removeCallbacks(activity.hideLoadingRunnable);
        activity.handler.post(activity.hideLoadingRunnable);
        super.onPageFinished(view, url);
    }

    /**
     * The overlay is hidden so a failed load does not stay covered; the three values are only
     * logged.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.handler.removeCallbacks(activity.hideLoadingRunnable);
        activity.handler.post(activity.hideLoadingRunnable);

        Logger.debug("SamLee", "onReceivedError errorCode " + errorCode);
        Logger.debug("SamLee", "onReceivedError " + "description " + description);
        Logger.debug("SamLee", "onReceivedError " + "failingUrl " + failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                   final SslError error) {
        // The base class cancels the load. Every SSL error therefore blocks the page and only the
        // dialog below is shown.
        super.onReceivedSslError(view, handler, error);
        String message = "SSL憑證錯誤";

        // Picks a specific message for four primary error kinds; any other kind keeps the general
        // default.
        switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                message = "憑證不受信任";
                break;
            case SslError.SSL_EXPIRED:
                message = "憑證已過期";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "憑證主機名稱不符";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "憑證尚未生效";
                break;
        }

        activity.handler.removeCallbacks(activity.hideLoadingRunnable);
        activity.handler.post(activity.hideLoadingRunnable);
        AlertUtils.showAlert(activity, "SSL憑證錯誤", message);
        // show log
        if (error != null) {
            Logger.debug("SamLee", "onReceivedSslError " + "error " + error.getPrimaryError());
        }
    }
}
