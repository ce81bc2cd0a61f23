/*
 * Fills and clears EricListDialog's close_button and list fields; ButterKnife.bind(this, rootView)
 * finds this class by name and passes it the inflated layout.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.norvivel.baby.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EricListDialog_ViewBinding implements Unbinder {
  private EricListDialog target;

  public EricListDialog_ViewBinding(EricListDialog target, View source) {
    this.target = target;

    target.close_button = Utils.findRequiredViewAsType(source, R.id.close_button, "field 'close_button'", ImageView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  public void unbind() {
    EricListDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close_button = null;
    target.list = null;
  }
}
