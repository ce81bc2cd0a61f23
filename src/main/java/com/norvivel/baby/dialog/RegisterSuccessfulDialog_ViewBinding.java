package com.norvivel.baby.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.R;

/**
 * Binding for RegisterSuccessfulDialog. The dialog has no field for the content view, so only its
 * presence in the layout is checked.
 */
public class RegisterSuccessfulDialog_ViewBinding implements Unbinder {
  private RegisterSuccessfulDialog target;

  public RegisterSuccessfulDialog_ViewBinding(RegisterSuccessfulDialog target, View source) {
    this.target = target;
    // findRequiredView throws if the layout lacks R.id.content.
    Utils.findRequiredView(source, R.id.content, "field 'content'");
  }

  @Override
  public void unbind() {
    // Unbinding twice throws, as in the other bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
  }
}
