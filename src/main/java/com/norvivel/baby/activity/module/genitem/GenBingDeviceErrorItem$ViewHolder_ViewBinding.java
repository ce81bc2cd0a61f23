/*
 * Unbinder for GenBingDeviceErrorItem.ViewHolder: the constructor looks up the required title
 * TextView in the source view, and unbind keeps no target, so every call to it throws
 * IllegalStateException.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GenBingDeviceErrorItem$ViewHolder_ViewBinding implements Unbinder {

  public GenBingDeviceErrorItem$ViewHolder_ViewBinding(
      GenBingDeviceErrorItem.ViewHolder target, View source) {
    TextView title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
