/*
 * Binds WebDialog's WebView, loading overlay, agree and disagree buttons and close image by id,
 * checking each view's type, and nulls them on unbind; ButterKnife.bind in WebDialog finds this
 * class by its name. Each lookup is required, so the layout must contain every one of these ids.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;

public class WebDialog_ViewBinding implements Unbinder {
  private WebDialog target;

  public WebDialog_ViewBinding(WebDialog target, View source) {
    this.target = target;

    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ViewGroup.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", Button.class);
    target.dissagree = Utils.findRequiredViewAsType(source, R.id.dissagree, "field 'dissagree'", Button.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
  }

  @Override
  public void unbind() {
    WebDialog target = this.target;
    // Unbinding twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web = null;
    target.loading = null;
    target.agree = null;
    target.dissagree = null;
    target.close = null;
  }
}
