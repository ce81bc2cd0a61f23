/*
 * ButterKnife binder paired with DeviceOverUseDialog; the constructor looks up a required view
 * with the content id in the given source view.
 */
package com.norvivel.baby.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.R;

public class DeviceOverUseDialog_ViewBinding implements Unbinder {
  public DeviceOverUseDialog_ViewBinding(DeviceOverUseDialog target, View source) {
    Utils.findRequiredView(source, R.id.content, "field 'content'");
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
