/*
 * Connects a GenVideoEffectItem.ViewHolder to the photo, title and check views of one inflated
 * row, and clears those references again on unbind, following the ButterKnife binder pattern.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.CheckableImageView;

public class GenVideoEffectItem$ViewHolder_ViewBinding implements Unbinder {
  private GenVideoEffectItem.ViewHolder target;

  /**
   * Each lookup searches source by id and casts to the field's type; ButterKnife throws if the
   * view is absent or of another type, naming the quoted field in the message.
   */
  public GenVideoEffectItem$ViewHolder_ViewBinding(GenVideoEffectItem.ViewHolder target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.generate_activity_list_item_image, "field 'photo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.checker = Utils.findRequiredViewAsType(source, R.id.generate_activity_list_item_selected, "field 'checker'", CheckableImageView.class);
  }

  @Override
  public void unbind() {
    // Only the first call may unbind; a second one finds target null and throws.
    GenVideoEffectItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.title = null;
    target.checker = null;
  }
}
