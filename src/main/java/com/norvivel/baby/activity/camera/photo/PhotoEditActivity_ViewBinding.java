/*
 * Connects the activity's view fields to the inflated layout. The constructor looks up each id in
 * source and casts it to the field's type, failing when a required view is absent, and unbind sets
 * every field back to null. target is held only until unbind, and a second unbind throws
 * IllegalStateException.
 */
package com.norvivel.baby.activity.camera.photo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.view.RecyclingImageView;

public class PhotoEditActivity_ViewBinding implements Unbinder {
  private PhotoEditActivity target;

  public PhotoEditActivity_ViewBinding(PhotoEditActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the description, so a missing or mistyped view reports which
    // field failed.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", RecyclingImageView.class);
    target.edit_photo = Utils.findRequiredViewAsType(source, R.id.edit_photo, "field 'edit_photo'", RecyclingImageView.class);
    target.rotate_container = Utils.findRequiredViewAsType(source, R.id.rotate_container, "field 'rotate_container'", LinearLayout.class);
    target.crop_container = Utils.findRequiredViewAsType(source, R.id.crop_container, "field 'crop_container'", LinearLayout.class);
    target.text_container = Utils.findRequiredViewAsType(source, R.id.text_container, "field 'text_container'", LinearLayout.class);
    target.mark_container = Utils.findRequiredViewAsType(source, R.id.mark_container, "field 'mark_container'", LinearLayout.class);
    target.frame_container = Utils.findRequiredViewAsType(source, R.id.frame_container, "field 'frame_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    PhotoEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a repeated unbind hits the check above.
    this.target = null;

    target.back = null;
    target.title = null;
    target.save = null;
    target.edit_photo = null;
    target.rotate_container = null;
    target.crop_container = null;
    target.text_container = null;
    target.mark_container = null;
    target.frame_container = null;
  }
}
