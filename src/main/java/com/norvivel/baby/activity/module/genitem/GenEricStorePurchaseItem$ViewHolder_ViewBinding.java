/*
 * Looks up the photo and price views of a store purchase row and stores them in its ViewHolder,
 * then nulls them on unbind so the holder no longer references the views. The binding keeps its
 * target only until unbind, so a second unbind finds it null and throws IllegalStateException.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class GenEricStorePurchaseItem$ViewHolder_ViewBinding implements Unbinder {
  private GenEricStorePurchaseItem.ViewHolder target;

  public GenEricStorePurchaseItem$ViewHolder_ViewBinding(GenEricStorePurchaseItem.ViewHolder target,
      View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RecyclingImageView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
  }

  @Override
  public void unbind() {
    GenEricStorePurchaseItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.price = null;
  }
}
