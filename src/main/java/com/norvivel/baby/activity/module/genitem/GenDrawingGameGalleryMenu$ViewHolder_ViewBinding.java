/*
 * Binds GenDrawingGameGalleryMenu.ViewHolder. The constructor finds the required photo
 * RecyclingImageView and name TextView in the source view and keeps the holder, and unbind nulls
 * both fields and the held target.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class GenDrawingGameGalleryMenu$ViewHolder_ViewBinding implements Unbinder {
  private GenDrawingGameGalleryMenu.ViewHolder target;

  public GenDrawingGameGalleryMenu$ViewHolder_ViewBinding(
      GenDrawingGameGalleryMenu.ViewHolder target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RecyclingImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    GenDrawingGameGalleryMenu.ViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.name = null;
  }
}
