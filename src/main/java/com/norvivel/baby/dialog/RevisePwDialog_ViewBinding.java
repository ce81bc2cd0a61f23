/*
 * Binds the three password fields and two buttons of a RevisePwDialog from its layout, and clears
 * them in unbind.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.ClearableEditText;

public class RevisePwDialog_ViewBinding implements Unbinder {
  private RevisePwDialog target;

  public RevisePwDialog_ViewBinding(RevisePwDialog target, View source) {
    this.target = target;

    // Each required lookup fails with a message naming the field when the id is missing or the
    // view has another type, so the layout must contain all five views.
    target.old_password = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'old_password'", ClearableEditText.class);
    target.new_password = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'new_password'", ClearableEditText.class);
    target.new_again_password = Utils.findRequiredViewAsType(source, R.id.new_again_password, "field 'new_again_password'", ClearableEditText.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so a repeated unbind throws rather than touching
    // the fields again.
    RevisePwDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.old_password = null;
    target.new_password = null;
    target.new_again_password = null;
    target.confirm = null;
    target.cancel = null;
  }
}
