/*
 * Drives the loading overlay and link handling of an IntelligenceDetailFragment's WebView, using
 * that fragment's handler, overlay view and hide task directly. Page start shows the overlay. Page
 * finish, load errors and certificate errors post the fragment's hide task; the errors also log
 * and show a toast or dialog. Each URL passed to shouldOverrideUrlLoading first shows the overlay.
 * Certain schemes and hosts are then handed to other apps through ACTION_VIEW intents, and the
 * rest fall back to the default WebView behaviour.
 */
package com.norvivel.baby.activity.intelligence;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import dialog.DialogUtils;

import util.Logger;

class DetailWebViewClient extends WebViewClient
{
	final IntelligenceDetailFragment fragment;

	DetailWebViewClient(IntelligenceDetailFragment baseFragment)
	{
		fragment = baseFragment;
	}

    @Override
    public void onPageFinished(final WebView view, final String url)
    {
		// Removing any pending copy before posting keeps at most one hide task queued on the
		// fragment's handler, however many finish or error callbacks arrive.
		fragment.handler.removeCallbacks(fragment.hideLoadingTask);
		fragment.handler.post(fragment.hideLoadingTask);

        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon)
    {
		fragment.webview_loading.setVisibility(View.VISIBLE);

        super.onPageStarted(view, url, favicon);
    }

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		super.onReceivedError(view, errorCode, description, failingUrl);

		fragment.handler.removeCallbacks(fragment.hideLoadingTask);
		fragment.handler.post(fragment.hideLoadingTask);

		Logger.log("AlexChen", "onReceivedError errorCode " + errorCode);

		Logger.log("AlexChen", "onReceivedError description " + description);

		Logger.log("AlexChen", "onReceivedError failingUrl " + failingUrl);

		Toast.makeText(fragment.getActivity(),"錯誤 onReceivedError "+description+" !!",Toast.LENGTH_LONG).show();
	}

	@Override
	public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error)
	{
		// The default implementation cancels the load, so after a certificate error the page is
		// not shown and the dialog below explains why.
		super.onReceivedSslError(view, handler, error);

		// Starts as a generic certificate-error text and is replaced for the four primary errors
		// listed below; any other code keeps the generic text.
		String message = "SSL憑證錯誤";
		switch (error.getPrimaryError())
		{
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
		fragment.handler.removeCallbacks(fragment.hideLoadingTask);
		fragment.handler.post(fragment.hideLoadingTask);

		if (error != null)
		{
			Logger.log("AlexChen", "onReceivedSslError error " + error.getPrimaryError());
			Toast.makeText(fragment.getActivity(),"錯誤 onReceivedSslError "+error.getPrimaryError()+" !!",Toast.LENGTH_LONG).show();
		}

		DialogUtils.showMessage(fragment.getActivity(),"SSL憑證錯誤", message);
	}

	@Override
	public boolean shouldOverrideUrlLoading(final WebView view, final String url)
	{
		// 做其他的 Loading中動作
		fragment.showLoading();

		if(url.startsWith("vnd.youtube:"))
		{
			Intent intent;
			// The 12-character "vnd.youtube:" prefix is cut off and the text up to the first '?'
			// is kept: for "vnd.youtube:abc123?x=1", i is 18 and substring(12,18) gives "abc123".
			// Without a '?' no activity starts, but the URL is still consumed.
			var i = url.indexOf("?");
			if(i > 0)
			{
				intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/v/" + url.substring(12,i)));

				fragment.startActivity(intent);
			}
			return true;
		}
		else if(url.endsWith(".3gp"))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

			fragment.startActivity(intent);

			return true;
		}
		else if(url.startsWith("market://"))
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			fragment.startActivity(intent);

			return true;
		}
		else if(url.contains("//play.google.com/store/apps"))
		{
			String[] data = url.substring(url.indexOf("?") + 1).split("&");

			for(var i=0;i<data.length;i++)
			{
				if(data[i].startsWith("id="))
				{
					fragment.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?" + data[i])));

					return true;
				}
			}
		}

		if (url.startsWith("http://line.naver.jp/"))
		{
			fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		}

		// The default returns false, letting the WebView load the URL itself.
		return super.shouldOverrideUrlLoading(view, url);
	}
}
