/*
 * Connects LoginActivity's annotated fields to views in a layout and disconnects them again. The
 * constructor looks up each of the seven ids in source and casts the view to the field's type,
 * failing if a view is missing or of another type. unbind nulls every field and drops the activity
 * reference, so a second call throws IllegalStateException.
 */
package com.norvivel.baby.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.ClearableEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * ButterKnife.bind(this) in onCreate creates this binding, and the activity keeps the returned
   * Unbinder in unbinder.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.account_number = Utils.findRequiredViewAsType(source, R.id.sub_edittext_acc, "field 'account_number'", ClearableEditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.sub_edittext_pw, "field 'password'", ClearableEditText.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'login'", Button.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register_button, "field 'register'", Button.class);
    target.forget_data = Utils.findRequiredViewAsType(source, R.id.forget_data, "field 'forget_data'", Button.class);
    target.subscription = Utils.findRequiredViewAsType(source, R.id.subscription, "field 'subscription'", Button.class);
    target.experience = Utils.findRequiredViewAsType(source, R.id.experience, "field 'experience'", Button.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.account_number = null;
    target.password = null;
    target.login = null;
    target.register = null;
    target.forget_data = null;
    target.subscription = null;
    target.experience = null;
  }
}
