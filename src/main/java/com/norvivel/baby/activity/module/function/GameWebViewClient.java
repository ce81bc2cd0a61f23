/*
 * Drives a WebGameActivity's WebView, recording in the activity's pageFinished flag whether the
 * current page has completed. It shows and hides the loading overlay through the activity's
 * handler and hideLoadingTask, and asks the user before continuing past certificate errors. Video,
 * store, LINE and .3gp links go to other apps, while any other URL stays in the WebView so the
 * game can navigate freely. The activity reads pageFinished when it pauses to decide whether to
 * reload on resume.
 */
package com.norvivel.baby.activity.module.function;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import dialog.DialogUtils;

import util.Logger;

class GameWebViewClient extends WebViewClient {

    /**
     * The owning activity, whose pageFinished, handler, hideLoadingTask and loading view are read
     * and written here.
     */
    final WebGameActivity activity;

    GameWebViewClient(WebGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Set before hiding so that onPause sees a completed page and no reload is scheduled for
        // resume.
        activity.pageFinished = true;
        activity.handler.removeCallbacks(activity.hideLoadingTask);
        activity.handler.post(activity.hideLoadingTask);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Cleared at every start. If the activity pauses before onPageFinished, reloadOnResume
        // becomes true and the URL loads again on resume.
        activity.pageFinished = false;
        activity.loading.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // The overlay is hidden on error, but pageFinished is left as it is.
        activity.handler.removeCallbacks(activity.hideLoadingTask);
        activity.handler.post(activity.hideLoadingTask);

        Logger.debug("LeoChen", "onReceivedError errorCode " + errorCode);
        Logger.debug("LeoChen", "onReceivedError description " + description);
        Logger.debug("LeoChen", "onReceivedError failingUrl " + failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

        String message = "SSL憑證錯誤";
        // Only four primary errors get their own text; others keep the generic one, and the
        // continue question is appended in every case.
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
        message += " 您確定要繼續嗎?";

        // The activity itself is the dialog context. Until a button is chosen the load waits.
        // Positive proceeds and negative cancels, and both hide the overlay and log the primary
        // error code.
        DialogUtils.showConfirm(
                activity,
                "SSL憑證錯誤",
                message,
                (dialog, which) -> {

                    dialog.dismiss();

                    handler.proceed();

                    activity.handler.removeCallbacks(activity.hideLoadingTask);
                    activity.handler.post(activity.hideLoadingTask);

                    if (error != null) {
                        Logger.debug("LeoChen", "onReceivedSslError error " + error.getPrimaryError());
                    }
                },
                (dialog, which) -> {

                    dialog.dismiss();

                    handler.cancel();

                    activity.handler.removeCallbacks(activity.hideLoadingTask);
                    activity.handler.post(activity.hideLoadingTask);

                    if (error != null) {
                        Logger.debug("LeoChen", "onReceivedSslError error " + error.getPrimaryError());
                    }
                }
        );
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // The overlay is raised for every followed link before routing, including links that open
        // elsewhere.
        activity.showLoadingView();

        Logger.debug("LeoChen", activity.TAG + " shouldOverrideUrlLoading  url " + url);

        // Opens the text between the 12-character scheme prefix and the first '?' as a web video
        // page. Without a '?' the link is dropped, and true is still returned.
        if (url.startsWith("vnd.youtube:")) {
            int i = url.indexOf("?");
            if (i > 0)
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("http://www.youtube.com/v/%s", url.substring(12, i)))));
            return true;
        }
        if (url.endsWith(".3gp")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            return true;
        }

        if (url.startsWith("market://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        }

        // Turns the id= query part into a market details URI. When none is found, the URL
        // continues to the final super call and loads in the WebView.
        if (url.contains("//play.google.com/store/apps")) {
            String id = url.substring(url.indexOf("?") + 1);
            String[] attrs = id.split("&");
            for (int i = 0; i < attrs.length; i++) {
                if (attrs[i].startsWith("id=")) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + attrs[i])));
                    return true;
                }
            }
        }

        if (url.startsWith("http://line.naver.jp/")) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        }
        // Everything not matched above loads inside the WebView, since the base implementation
        // returns false.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
