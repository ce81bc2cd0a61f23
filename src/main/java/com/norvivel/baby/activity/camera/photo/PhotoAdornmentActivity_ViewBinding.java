/*
 * Binds the seven annotated view fields of PhotoAdornmentActivity from a root view and clears them
 * again on unbind. The constructor looks up each id as the declared view type. unbind nulls its
 * own target first, so a second call throws IllegalStateException, and then nulls every field.
 */
package com.norvivel.baby.activity.camera.photo;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.view.RecyclingImageView;
import com.norvivel.baby.view.TwoWayGridView;

public class PhotoAdornmentActivity_ViewBinding implements Unbinder {
  private PhotoAdornmentActivity target;

  public PhotoAdornmentActivity_ViewBinding(PhotoAdornmentActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or holds a view of another type; the quoted field
    // name goes into that message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", RecyclingImageView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RecyclingImageView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", RecyclingImageView.class);
    target.photo_container = Utils.findRequiredViewAsType(source, R.id.photo_container, "field 'photo_container'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.frame_list = Utils.findRequiredViewAsType(source, R.id.frame_list, "field 'frame_list'", TwoWayGridView.class);
  }

  @Override
  public void unbind() {
    PhotoAdornmentActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.save = null;
    target.photo = null;
    target.frame = null;
    target.photo_container = null;
    target.title = null;
    target.frame_list = null;
  }
}
