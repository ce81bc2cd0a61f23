/*
 * Binds the four annotated view fields of PhotoCropActivity (the crop view, two buttons and the
 * reset container) from a root view, and nulls them on unbind. unbind refuses a second call by
 * throwing IllegalStateException once the target is cleared.
 */
package com.norvivel.baby.activity.camera.photo;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.crop.CropImageView;
import com.norvivel.baby.view.RecyclingImageView;

public class PhotoCropActivity_ViewBinding implements Unbinder {
  private PhotoCropActivity target;

  public PhotoCropActivity_ViewBinding(PhotoCropActivity target, View source) {
    this.target = target;

    // The crop view must be a CropImageView, or the lookup fails.
    target.crop_photo = Utils.findRequiredViewAsType(source, R.id.crop_photo, "field 'crop_photo'", CropImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
    target.crop = Utils.findRequiredViewAsType(source, R.id.crop, "field 'crop'", RecyclingImageView.class);
    target.reset_container = Utils.findRequiredViewAsType(source, R.id.reset_container, "field 'reset_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhotoCropActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.crop_photo = null;
    target.back = null;
    target.crop = null;
    target.reset_container = null;
  }
}
