/*
 * Connects a GenVideoSoundItem.ViewHolder to the title and check views of one inflated row, and
 * clears them on unbind.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.CheckableImageView;

public class GenVideoSoundItem$ViewHolder_ViewBinding implements Unbinder {
  private GenVideoSoundItem.ViewHolder target;

  /**
   * ButterKnife throws if either id is missing from source or the view has another type.
   */
  public GenVideoSoundItem$ViewHolder_ViewBinding(GenVideoSoundItem.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.checker = Utils.findRequiredViewAsType(source, R.id.generate_activity_list_item_selected, "field 'checker'", CheckableImageView.class);
  }

  @Override
  public void unbind() {
    // A second unbind finds target null and throws.
    GenVideoSoundItem.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.checker = null;
  }
}
