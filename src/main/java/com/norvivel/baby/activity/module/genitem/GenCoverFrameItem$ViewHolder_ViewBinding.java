/*
 * Binds GenCoverFrameItem.ViewHolder. The constructor finds the required checker
 * CheckableImageView and photo ImageView in the source view and keeps the holder, and unbind nulls
 * both fields and the held target.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.CheckableImageView;

public class GenCoverFrameItem$ViewHolder_ViewBinding implements Unbinder {
  private GenCoverFrameItem.ViewHolder target;

  public GenCoverFrameItem$ViewHolder_ViewBinding(GenCoverFrameItem.ViewHolder target,
      View source) {
    this.target = target;

    target.checker = Utils.findRequiredViewAsType(source, R.id.checker, "field 'checker'", CheckableImageView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
  }

  @Override
  public void unbind() {
    GenCoverFrameItem.ViewHolder target = this.target;
    // Throws on a second unbind, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checker = null;
    target.photo = null;
  }
}
