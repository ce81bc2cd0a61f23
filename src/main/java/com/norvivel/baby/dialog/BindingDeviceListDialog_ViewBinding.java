/*
 * Fills and clears BindingDeviceListDialog's @BindView fields; ButterKnife.bind(this, rootView) in
 * the dialog finds this class by name and passes it the inflated layout.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.view.RecyclingImageView;

public class BindingDeviceListDialog_ViewBinding implements Unbinder {
  private BindingDeviceListDialog target;

  public BindingDeviceListDialog_ViewBinding(BindingDeviceListDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type; the quoted text names the field in that message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.alert_title = Utils.findRequiredViewAsType(source, R.id.alert_title, "field 'alert_title'", RecyclingImageView.class);
    // The message id is taken from a different R class than the other ids, matching the dialog's
    // own annotation.
    target.message = Utils.findRequiredViewAsType(source, com.facebook.login.R.id.message, "field 'message'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  public void unbind() {
    BindingDeviceListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.alert_title = null;
    target.message = null;
    target.confirm = null;
    target.cancel = null;
    target.list = null;
  }
}
