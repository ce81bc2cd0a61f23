/*
 * Connects a GenVideoPhotoitemFrame.ViewHolder to the photo, order and check views of one inflated
 * row, and clears those references on unbind.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;

public class GenVideoPhotoitemFrame$ViewHolder_ViewBinding implements Unbinder {
  private GenVideoPhotoitemFrame.ViewHolder target;

  /**
   * Each lookup throws through ButterKnife if the id is absent from source or the view has another
   * type; the quoted field name goes into that message.
   */
  public GenVideoPhotoitemFrame$ViewHolder_ViewBinding(GenVideoPhotoitemFrame.ViewHolder target,
      View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.generate_activity_list_item_image, "field 'photo'", ImageView.class);
    target.order = Utils.findRequiredViewAsType(source, R.id.generate_activity_list_item_order, "field 'order'", TextView.class);
    target.checker = Utils.findRequiredViewAsType(source, R.id.generate_activity_list_item_selected, "field 'checker'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: the first unbind sets it to null, so a second call throws.
    GenVideoPhotoitemFrame.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.order = null;
    target.checker = null;
  }
}
