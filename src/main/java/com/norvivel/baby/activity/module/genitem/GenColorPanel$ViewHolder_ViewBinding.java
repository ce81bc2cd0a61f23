/*
 * Binds the photo CheckableImageView of GenColorPanel.ViewHolder from the source view and keeps
 * the holder. unbind clears the field and the held target, and it throws IllegalStateException if
 * called a second time.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.CheckableImageView;

public class GenColorPanel$ViewHolder_ViewBinding implements Unbinder {
  private GenColorPanel.ViewHolder target;

  public GenColorPanel$ViewHolder_ViewBinding(GenColorPanel.ViewHolder target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", CheckableImageView.class);
  }

  @Override
  public void unbind() {
    GenColorPanel.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
  }
}
