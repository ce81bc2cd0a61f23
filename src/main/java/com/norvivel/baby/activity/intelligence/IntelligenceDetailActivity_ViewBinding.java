/*
 * Assigns the activity's five annotated view fields from views found by id in the source view, and
 * clears them again on unbind.
 */
package com.norvivel.baby.activity.intelligence;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class IntelligenceDetailActivity_ViewBinding implements Unbinder {
  private IntelligenceDetailActivity target;

  public IntelligenceDetailActivity_ViewBinding(IntelligenceDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
    target.line_share = Utils.findRequiredViewAsType(source, R.id.line_share, "field 'line_share'", RecyclingImageView.class);
    target.facebook_share = Utils.findRequiredViewAsType(source, R.id.facebook_share, "field 'facebook_share'", RecyclingImageView.class);
    target.add_collects = Utils.findRequiredViewAsType(source, R.id.add_collects, "field 'add_collects'", CheckBox.class);
  }

  @Override
  public void unbind() {
    IntelligenceDetailActivity target = this.target;
    // Unbinding works once; target is nulled first, so a second call throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.line_share = null;
    target.facebook_share = null;
    target.add_collects = null;
  }
}
