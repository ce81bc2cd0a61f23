package com.norvivel.baby.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.login.R;

/**
 * Binding for RegisterSuccessfulDialog; it keeps no target reference, so nothing can be cleared.
 */
public class RegisterSuccessfulDialog_ViewBinding implements Unbinder {
  public RegisterSuccessfulDialog_ViewBinding(RegisterSuccessfulDialog target, View source) {
    // findRequiredView throws if the layout lacks R.id.content.
    Utils.findRequiredView(source, R.id.content, "field 'content'");
    // RegisterSuccessfulDialog has no 'content' field to receive the view
    throw null;
  }

  @Override
  public void unbind() {
    // No target is ever stored, so every unbind call ends here.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
