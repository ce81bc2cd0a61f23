/*
 * Binds and releases the three TextViews of GenBingDeviceItem.ViewHolder. The constructor looks up
 * title, name and button in the source view and keeps the holder, and unbind nulls those fields.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;

public class GenBingDeviceItem$ViewHolder_ViewBinding implements Unbinder {
  private GenBingDeviceItem.ViewHolder target;

  public GenBingDeviceItem$ViewHolder_ViewBinding(GenBingDeviceItem.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.button = Utils.findRequiredViewAsType(source, R.id.button, "field 'button'", TextView.class);
  }

  @Override
  public void unbind() {
    GenBingDeviceItem.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.name = null;
    target.button = null;
  }
}
