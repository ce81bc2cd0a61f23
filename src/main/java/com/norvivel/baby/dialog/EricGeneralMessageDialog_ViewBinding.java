/*
 * ButterKnife binder paired with EricGeneralMessageDialog; the constructor looks up a required
 * ImageView with the icon id, which fails when it is absent or has another type.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EricGeneralMessageDialog_ViewBinding implements Unbinder {
  public EricGeneralMessageDialog_ViewBinding(EricGeneralMessageDialog target, View source) {
    ImageView icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
