/*
 * Fills and clears ConfirmMessageDialog's four @BindView fields; ButterKnife.bind(this, rootView)
 * finds this class by name and passes it the inflated layout.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConfirmMessageDialog_ViewBinding implements Unbinder {
  private ConfirmMessageDialog target;

  public ConfirmMessageDialog_ViewBinding(ConfirmMessageDialog target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the id is missing or the view has another
    // type; the quoted text names the field in that message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, com.facebook.login.R.id.message, "field 'message'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
  }

  @Override
  public void unbind() {
    ConfirmMessageDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.message = null;
    target.confirm = null;
    target.cancel = null;
  }
}
