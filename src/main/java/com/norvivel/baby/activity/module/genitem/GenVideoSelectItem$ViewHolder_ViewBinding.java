/*
 * Connects a GenVideoSelectItem.ViewHolder to the order label, thumbnail, delete area and check
 * box of one inflated row, and clears them on unbind.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;

public class GenVideoSelectItem$ViewHolder_ViewBinding implements Unbinder {
  private GenVideoSelectItem.ViewHolder target;

  /**
   * Each lookup goes through ButterKnife, which throws if source lacks the id or the view has a
   * different type, citing the quoted field name.
   */
  public GenVideoSelectItem$ViewHolder_ViewBinding(GenVideoSelectItem.ViewHolder target,
      View source) {
    this.target = target;

    target.order = Utils.findRequiredViewAsType(source, R.id.generate_activity_list_item_order, "field 'order'", TextView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.generate_activity_list_item_image, "field 'photo'", ImageView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.generate_activity_list_item_delete, "field 'delete'", RelativeLayout.class);
    target.checker = Utils.findRequiredViewAsType(source, R.id.generate_activity_list_item_selected, "field 'checker'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag: the first unbind sets it to null, so a second call throws
    // instead of clearing the fields twice.
    GenVideoSelectItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.order = null;
    target.photo = null;
    target.delete = null;
    target.checker = null;
  }
}
