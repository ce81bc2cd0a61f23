/*
 * Fills the bound fields of a ReviseEmailDialog from its inflated layout and clears them again in
 * unbind.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.ClearableEditText;

public class ReviseEmailDialog_ViewBinding implements Unbinder {
  private ReviseEmailDialog target;

  public ReviseEmailDialog_ViewBinding(ReviseEmailDialog target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from source or the
    // view has another type.
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", ClearableEditText.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
  }

  @Override
  public void unbind() {
    // Held in a local so the fields can still be cleared after the binding is marked cleared; a
    // second call throws.
    ReviseEmailDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.confirm = null;
    target.cancel = null;
  }
}
