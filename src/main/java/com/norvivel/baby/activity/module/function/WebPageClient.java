/*
 * Handles page events for WebActivity's WebView. It toggles the activity's loading overlay around
 * page loads, asks the user whether to continue on certificate errors, and hands some links to
 * other apps through ACTION_VIEW intents instead of loading them. It reads the activity's
 * package-private handler, hideLoadingTask and loading fields, so it must share that package and
 * be built with the activity that owns the WebView.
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

class WebPageClient extends WebViewClient {

    final WebActivity activity;

    WebPageClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        // Removing before posting keeps one pending hide, and posting defers it until after this
        // callback returns.
        activity.handler.removeCallbacks(activity.hideLoadingTask);
        activity.handler.post(activity.hideLoadingTask);

        super.onPageFinished(view, url);

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.loading.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.handler.removeCallbacks(activity.hideLoadingTask);
        activity.handler.post(activity.hideLoadingTask);

        Logger.debug("SamLee", "onReceivedError errorCode " + errorCode);
        Logger.debug("SamLee", "onReceivedError description " + description);
        Logger.debug("SamLee", "onReceivedError failingUrl " + failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView webView, final SslErrorHandler sslErrorHandler, final SslError e) {
        // The message is chosen from the primary error, and codes not listed keep the default
        // text.
        String style = "SSL憑證錯誤";
        int error = e.getPrimaryError();
        switch (error) {
            case SslError.SSL_DATE_INVALID:
                style = "SSL憑證錯誤";
                break;
            case SslError.SSL_EXPIRED:
                style = "憑證已過期";

                break;
            case SslError.SSL_IDMISMATCH:
                style = "憑證主機名稱不符";
                break;
            case SslError.SSL_NOTYETVALID:
                style = "憑證尚未生效";
                break;
            case SslError.SSL_UNTRUSTED:
                style = "憑證不受信任";

                break;
        }

        style += " 您確定要繼續嗎?";

        // The load waits until the user picks a button. The first button calls proceed and the
        // second calls cancel, and both hide the overlay.
        DialogUtils.showConfirm(activity,
                "SSL憑證錯誤",
                style,
                (dialog, which) -> {
                    // The user chose to continue despite the certificate error
                    dialog.dismiss();
                    sslErrorHandler.proceed();
                    activity.handler.removeCallbacks(activity.hideLoadingTask);
                    activity.handler.post(activity.hideLoadingTask);
                    if (e != null)
                        Logger.debug("SamLee", "onReceivedSslError error " + e.getPrimaryError());
                },
                (dialog, which) -> {
                    dialog.dismiss();
                    sslErrorHandler.cancel();
                    activity.handler.removeCallbacks(activity.hideLoadingTask);
                    activity.handler.post(activity.hideLoadingTask);
                    if (e != null)
                        Logger.debug("SamLee", "onReceivedSslError error " + e.getPrimaryError());
                }
        );

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The overlay is shown for every URL checked here, including the ones handed to other
        // apps.
        activity.showLoadingView();
        Logger.debug("SamLee", activity.TAG + " shouldOverrideUrlLoading  url " + url);

        // Example: "vnd.youtube:abc123?x=1" has '?' at index 18, and substring(12, 18), where 12
        // is the prefix length, yields "abc123". Without a '?', nothing is launched but the URL is
        // still consumed.
        if (url.startsWith("vnd.youtube:")) {

            int indexOfQuestionMark = url.indexOf("?");
            if (indexOfQuestionMark > 0) {
                String substring = url.substring(12, indexOfQuestionMark);
                String format = String.format("http://www.youtube.com/v/%s", substring);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(format));
                activity.startActivity(intent);
            }

            return true;

        } else if (url.endsWith(".3gp")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            return true;
        } else if (url.startsWith("market://")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The app-store view opens in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } else if (url.contains("//play.google.com/store/apps")) {

            int indexOfQuestionMark = url.indexOf("?");
            String search = url.substring(indexOfQuestionMark + 1);
            String[] split = search.split("&");
            for (int i = 0; i < split.length; i++) {
                if (split[i].startsWith("id=")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?" + split[i]));
                    activity.startActivity(intent);
                    return true;
                }
            }
        }
        // Reached only by URLs that the branches above did not consume, including store links that
        // have no id parameter.
        if (url.startsWith("http://line.naver.jp/")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            return true;
        }

        // The default returns false, so the WebView loads the URL itself.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
