/*
 * Assigns the two share ImageViews and the confirm Button of a SaveVideoDialog, and nulls them in
 * unbind.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;

public class SaveVideoDialog_ViewBinding implements Unbinder {
  private SaveVideoDialog target;

  public SaveVideoDialog_ViewBinding(SaveVideoDialog target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is absent or the view is not of
    // the given type.
    target.line_share = Utils.findRequiredViewAsType(source, R.id.line_share, "field 'line_share'", ImageView.class);
    target.facebook_share = Utils.findRequiredViewAsType(source, R.id.facebook_share, "field 'facebook_share'", ImageView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
  }

  @Override
  public void unbind() {
    SaveVideoDialog target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.line_share = null;
    target.facebook_share = null;
    target.confirm = null;
  }
}
