/*
 * Binds PushMessageActivity's scroll view, back button and five checkboxes to views found by id in
 * the given root, and clears all seven fields on unbind.
 */
package com.norvivel.baby.activity.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class PushMessageActivity_ViewBinding implements Unbinder {
  private PushMessageActivity target;

  public PushMessageActivity_ViewBinding(PushMessageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the named
    // class, so the layout must contain all seven ids.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ScrollView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
    target.child_use_checker = Utils.findRequiredViewAsType(source, R.id.child_use_checker, "field 'child_use_checker'", CheckBox.class);
    target.parent_use_checker = Utils.findRequiredViewAsType(source, R.id.parent_use_checker, "field 'parent_use_checker'", CheckBox.class);
    target.offical_msg_checker = Utils.findRequiredViewAsType(source, R.id.offical_msg_checker, "field 'offical_msg_checker'", CheckBox.class);
    target.api_add_checker = Utils.findRequiredViewAsType(source, R.id.api_add_checker, "field 'api_add_checker'", CheckBox.class);
    target.spec_checker = Utils.findRequiredViewAsType(source, R.id.spec_checker, "field 'spec_checker'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PushMessageActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity stop referencing the views once they are unbound.
    target.list = null;
    target.back = null;
    target.child_use_checker = null;
    target.parent_use_checker = null;
    target.offical_msg_checker = null;
    target.api_add_checker = null;
    target.spec_checker = null;
  }
}
