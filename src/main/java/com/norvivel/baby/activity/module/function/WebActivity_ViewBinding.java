/*
 * Assigns WebActivity's header image, WebView, loading overlay and progress title from the content
 * view by id, and nulls them on unbind. After unbind, the null checks in hideLoading,
 * showLoadingView and releaseWebView keep posted callbacks from dereferencing the views.
 */
package com.norvivel.baby.activity.module.function;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    // Throws if a view with this id is missing or has another type, so the layout must contain all
    // four ids.
    target.back = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'back'", ImageView.class);
    target.web = Utils.findRequiredViewAsType(source, R.id.webView, "field 'web'", WebView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ViewGroup.class);
    target.progressBar_title = Utils.findRequiredViewAsType(source, R.id.tv_progressBar_title, "field 'progressBar_title'", TextView.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // Only one unbind is allowed, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.web = null;
    target.loading = null;
    target.progressBar_title = null;
  }
}
