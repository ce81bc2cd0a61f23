/*
 * Binds the photo and diamond image views of a game menu row into its ViewHolder and clears both
 * on unbind. Each lookup throws at construction if the row lacks the id or the view is not a
 * RecyclingImageView, and unbind throws if called twice.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class GenGameMenu$ViewHolder_ViewBinding implements Unbinder {
  private GenGameMenu.ViewHolder target;

  public GenGameMenu$ViewHolder_ViewBinding(GenGameMenu.ViewHolder target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RecyclingImageView.class);
    target.diamond = Utils.findRequiredViewAsType(source, R.id.diamond, "field 'diamond'", RecyclingImageView.class);
  }

  @Override
  public void unbind() {
    GenGameMenu.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.diamond = null;
  }
}
