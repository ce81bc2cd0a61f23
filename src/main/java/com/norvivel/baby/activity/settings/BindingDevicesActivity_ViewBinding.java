/*
 * Binds BindingDevicesActivity's list and back fields to views found by id in the given root, and
 * clears them again on unbind.
 */
package com.norvivel.baby.activity.settings;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class BindingDevicesActivity_ViewBinding implements Unbinder {
  private BindingDevicesActivity target;

  public BindingDevicesActivity_ViewBinding(BindingDevicesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different class.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
  }

  @Override
  public void unbind() {
    BindingDevicesActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.back = null;
  }
}
