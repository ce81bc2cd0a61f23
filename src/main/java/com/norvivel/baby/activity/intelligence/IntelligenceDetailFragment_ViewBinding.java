/*
 * Assigns the fragment's web view, loading overlay and progress title from views found by id in
 * the inflated layout, and nulls them on unbind, which is why the fragment's overlay methods check
 * for null.
 */
package com.norvivel.baby.activity.intelligence;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.ObservableWebView;

public class IntelligenceDetailFragment_ViewBinding implements Unbinder {
  private IntelligenceDetailFragment target;

  public IntelligenceDetailFragment_ViewBinding(IntelligenceDetailFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", ObservableWebView.class);
    target.webview_loading = Utils.findRequiredViewAsType(source, R.id.webview_loading, "field 'webview_loading'", ViewGroup.class);
    target.progressBar_title = Utils.findRequiredViewAsType(source, R.id.progressBar_title, "field 'progressBar_title'", TextView.class);
  }

  @Override
  public void unbind() {
    IntelligenceDetailFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;
    target.webview_loading = null;
    target.progressBar_title = null;
  }
}
