/*
 * Binds the title RadioButton of GenEricSay.ViewHolder from the source view and keeps the holder.
 * unbind nulls the field and the target, and a repeat unbind throws IllegalStateException.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;
import android.widget.RadioButton;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GenEricSay$ViewHolder_ViewBinding implements Unbinder {
  private GenEricSay.ViewHolder target;

  public GenEricSay$ViewHolder_ViewBinding(GenEricSay.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RadioButton.class);
  }

  @Override
  public void unbind() {
    GenEricSay.ViewHolder target = this.target;
    // target is cleared just below, so this check stops a second release.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
