/*
 * Binds the title text view of a settings menu row into its ViewHolder and clears it in unbind.
 * The view is looked up once in the constructor, and unbinding a second time throws
 * IllegalStateException.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GenSettingMenu$ViewHolder_ViewBinding implements Unbinder {
  private GenSettingMenu.ViewHolder target;

  public GenSettingMenu$ViewHolder_ViewBinding(GenSettingMenu.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    GenSettingMenu.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
