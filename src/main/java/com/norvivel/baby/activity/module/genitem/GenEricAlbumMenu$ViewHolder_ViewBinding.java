/*
 * Binds the single item TextView of GenEricAlbumMenu.ViewHolder from the source view. unbind
 * clears it and the held target, and a second unbind throws IllegalStateException.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;

public class GenEricAlbumMenu$ViewHolder_ViewBinding implements Unbinder {
  private GenEricAlbumMenu.ViewHolder target;

  public GenEricAlbumMenu$ViewHolder_ViewBinding(GenEricAlbumMenu.ViewHolder target,
      View source) {
    this.target = target;

    target.item = Utils.findRequiredViewAsType(source, R.id.item, "field 'item'", TextView.class);
  }

  @Override
  public void unbind() {
    GenEricAlbumMenu.ViewHolder target = this.target;
    // target is null after the first unbind, which makes a repeat call fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
  }
}
