/*
 * Hosts a WebView that loads one URL, set through setUrl before the view is created, and shows a
 * loading overlay while pages load. onCreateView binds the views, configures the WebView and
 * starts the load. DetailWebViewClient and the chrome client below both hide the overlay through
 * the shared handler and hideLoadingTask. JavaScript alert and confirm calls are answered with
 * native dialogs. The WebView is resumed with the fragment and destroyed with its view.
 */
package com.norvivel.baby.activity.intelligence;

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

public class IntelligenceDetailFragment extends BaseFragment
{
	@BindView(R.id.web)
	protected ObservableWebView web;

	@BindView(R.id.webview_loading)
	protected ViewGroup webview_loading;

	@BindView(R.id.progressBar_title)
	protected TextView progressBar_title;

	/**
	 * Uses the looper of the thread that builds the fragment to run hide tasks posted from web
	 * callbacks; it is package-private so DetailWebViewClient can reach it.
	 */
	final Handler handler = new Handler();

	/**
	 * Empty until setUrl is called and never updated on navigation, so getUrl returns the starting
	 * URL, not the page currently shown.
	 */
	private String        url = "";

	//======================================================================================================================================
	private final WebChromeClient chromeClient = new WebChromeClient()
	{
		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,JsResult result)
		{
			handler.removeCallbacks(hideLoadingTask);
			handler.post(hideLoadingTask);

			AlertUtils.showAlert(getActivity(), getResources().getString(R.string.app_name), message);

			// Confirmed at once, so page script continues without waiting for the native dialog to
			// be dismissed.
			result.confirm();

			// Returning true tells the WebView the dialog is handled here, so it shows none of its
			// own.
			return true;
		}


		@Override
		public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result)
		{
			handler.removeCallbacks(hideLoadingTask);
			handler.post(hideLoadingTask);

			// The page's confirm() waits until a button resolves result: OK confirms and Cancel
			// cancels.
			AlertUtils.showConfirm(getActivity(), getResources().getString(R.string.app_name),
					message,
					getResources().getString(R.string.ok),
					getResources().getString(R.string.cancel),
					(dialog, which) ->
					{
						dialog.dismiss();
						result.confirm();
					},
					(dialog, which) ->
					{
						dialog.dismiss();
						result.cancel();
					}
			);

			return true;
		}

		@Override
		public void onReceivedTitle(WebView view, String title)
		{
			super.onReceivedTitle(view, title);
		}
	};
	//======================================================================================================================================

	final Runnable hideLoadingTask = () -> hideLoading();

	//======================================================================================================================================
	public final void showLoading()
	{
		// The null check lets a posted task run after unbind has cleared the view without failing.
		if (webview_loading != null)
		{
			webview_loading.setVisibility(View.VISIBLE);
		}
	}
	//======================================================================================================================================
	private void hideLoading()
	{
		if (webview_loading != null)
		{
			webview_loading.setVisibility(View.GONE);
		}
	}
	//======================================================================================================================================
	private final WebViewClient webClient = new DetailWebViewClient(this);
	//======================================================================================================================================
	private void setupWebView()
	{
		web.setVerticalScrollBarEnabled(false); // 取消上下卷軸
		web.setHorizontalScrollBarEnabled(false); // 取消左右卷軸
		web.setScrollContainer(false);

		// A tiny initial scale, with the wide viewport and overview mode below, lets the page open
		// zoomed out to the screen width.
		web.setInitialScale(1);
		// Pages are loaded from the network rather than the cache.
		web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setPluginState(WebSettings.PluginState.ON);

		web.getSettings().setUseWideViewPort(true); // 寬度以手機寬度為主
		web.getSettings().setLoadWithOverviewMode(true); // 自適應螢幕

		//===============================
		// 控制縮放
		// 設置支持縮放
		web.getSettings().setSupportZoom(true);
		// 設置出現縮放工具
		web.getSettings().setBuiltInZoomControls(true);
		// 當單獨使用getSettings().setSupportZoom(true);會彈出系統控制按鈕，可以設置關閉
		web.getSettings().setDisplayZoomControls(false);

		web.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);

		//====================

		web.setWebChromeClient(chromeClient);
		web.setWebViewClient(webClient);

		// Loads whatever url holds now, so a later setUrl does not change the page shown.
		web.loadUrl(url);
	}
	//======================================================================================================================================

	public void setUrl(String url)
	{
		this.url = url;
	}

	//======================================================================================================================================
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_intelligence_detail, container, false);

		// Binding must come before setupWebView, which uses web immediately.
		unbinder = ButterKnife.bind(this, v);

		setupWebView();

		web.setBackgroundColor(0x00000000);
		web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		return v;
	}
	//======================================================================================================================================
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		if (web != null)
		{
			// After destroy the WebView must not be used again.
			web.destroy();
		}
	}
	//======================================================================================================================================
	@Override
	public void onPause()
	{
		super.onPause();

	}
	//======================================================================================================================================
	@Override
	public void onResume()
	{
		super.onResume();

		// Resumes the WebView along with the fragment.
		web.onResume();

	}
	//======================================================================================================================================
	public String getUrl()
	{
		return url;
	}
	//======================================================================================================================================
}
