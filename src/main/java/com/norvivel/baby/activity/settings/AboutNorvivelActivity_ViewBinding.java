/*
 * Generated ButterKnife binding for AboutNorvivelActivity. The constructor finds the back button,
 * WebView, loading overlay and version label by id and stores them in the activity's fields.
 * unbind clears those fields once and fails on a second call.
 */
package com.norvivel.baby.activity.settings;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class AboutNorvivelActivity_ViewBinding implements Unbinder {
  private AboutNorvivelActivity target;

  /**
   * findRequiredViewAsType throws when an id is missing or the view has another type, so all four
   * views must exist in the layout.
   */
  public AboutNorvivelActivity_ViewBinding(AboutNorvivelActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ViewGroup.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutNorvivelActivity target = this.target;
    // After the first unbind target is null, so later calls throw instead of writing into a
    // released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.web = null;
    target.loading = null;
    target.version = null;
  }
}
