/*
 * Assigns the three bound views of a RevisePhoneNumberDialog from its layout and nulls them in
 * unbind.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.ClearableEditText;

public class RevisePhoneNumberDialog_ViewBinding implements Unbinder {
  private RevisePhoneNumberDialog target;

  public RevisePhoneNumberDialog_ViewBinding(RevisePhoneNumberDialog target, View source) {
    this.target = target;

    // Fails with a message naming cell_phone if the id is absent or the view is not a
    // ClearableEditText.
    target.cell_phone = Utils.findRequiredViewAsType(source, R.id.cell_phone, "field 'cell_phone'", ClearableEditText.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
  }

  @Override
  public void unbind() {
    RevisePhoneNumberDialog target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cell_phone = null;
    target.confirm = null;
    target.cancel = null;
  }
}
