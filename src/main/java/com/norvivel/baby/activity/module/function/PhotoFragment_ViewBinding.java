/*
 * Generated ButterKnife binding that assigns PhotoFragment's photo, back and save fields from the
 * inflated view by id, and nulls them again on unbind.
 */
package com.norvivel.baby.activity.module.function;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;

public class PhotoFragment_ViewBinding implements Unbinder {
  private PhotoFragment target;

  public PhotoFragment_ViewBinding(PhotoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view with the id is missing or is not of the given
    // type. The quoted field name only appears in that error message.
    target.photo = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'photo'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'back'", ImageView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'save'", Button.class);
  }

  @Override
  public void unbind() {
    PhotoFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.back = null;
    target.save = null;
  }
}
