/*
 * Binds the checker and photo views of a frame list row into its ViewHolder and nulls them in
 * unbind. The checker must be a CheckableImageView and the photo a RecyclingImageView, or the
 * lookup throws. Unbinding twice also throws, because the target is cleared on the first call.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.CheckableImageView;
import com.norvivel.baby.view.RecyclingImageView;

public class GenListFrameItem$ViewHolder_ViewBinding implements Unbinder {
  private GenListFrameItem.ViewHolder target;

  public GenListFrameItem$ViewHolder_ViewBinding(GenListFrameItem.ViewHolder target,
      View source) {
    this.target = target;

    target.checker = Utils.findRequiredViewAsType(source, R.id.checker, "field 'checker'", CheckableImageView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RecyclingImageView.class);
  }

  @Override
  public void unbind() {
    GenListFrameItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checker = null;
    target.photo = null;
  }
}
