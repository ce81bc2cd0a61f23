/*
 * Assigns the checker and photo views of a text color row to its ViewHolder when constructed and
 * sets them back to null in unbind. Missing ids or wrong view types make the constructor throw,
 * and unbind throws on a second call because the held target is cleared first.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.CheckableImageView;
import com.norvivel.baby.view.RecyclingImageView;

public class GenPhotoTextColor$ViewHolder_ViewBinding implements Unbinder {
  private GenPhotoTextColor.ViewHolder target;

  public GenPhotoTextColor$ViewHolder_ViewBinding(GenPhotoTextColor.ViewHolder target,
      View source) {
    this.target = target;

    target.checker = Utils.findRequiredViewAsType(source, R.id.checker, "field 'checker'", CheckableImageView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RecyclingImageView.class);
  }

  @Override
  public void unbind() {
    GenPhotoTextColor.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checker = null;
    target.photo = null;
  }
}
