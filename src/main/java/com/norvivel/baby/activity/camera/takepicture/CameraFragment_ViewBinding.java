/*
 * Finds each view by id in the inflated layout and assigns it to the matching CameraFragment
 * field, failing if a required view is missing or has the wrong type. unbind sets all of those
 * fields back to null. ButterKnife.bind in CameraFragment.onCreateView creates this binding, so
 * the fields are set before onViewCreated uses them.
 */
package com.norvivel.baby.activity.camera.takepicture;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.view.TwoWayGridView;
import com.desmond.squarecamera.SquareCameraPreview;
import com.facebook.login.R;

public class CameraFragment_ViewBinding implements Unbinder {
  private CameraFragment target;

  public CameraFragment_ViewBinding(CameraFragment target, View source) {
    this.target = target;

    target.cover_top_view = Utils.findRequiredView(source, R.id.cover_top_view, "field 'cover_top_view'");
    target.cover_bottom_view = Utils.findRequiredView(source, R.id.cover_bottom_view, "field 'cover_bottom_view'");
    target.mPreviewView = Utils.findRequiredViewAsType(source, R.id.camera_preview_view, "field 'mPreviewView'", SquareCameraPreview.class);
    target.frame_list = Utils.findRequiredViewAsType(source, R.id.frame_list, "field 'frame_list'", TwoWayGridView.class);
    target.change_camera = Utils.findRequiredViewAsType(source, R.id.change_camera, "field 'change_camera'", ImageView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.flash_icon = Utils.findRequiredViewAsType(source, R.id.flash_icon, "field 'flash_icon'", ImageView.class);
    target.capture_image_button = Utils.findRequiredViewAsType(source, R.id.capture_image_button, "field 'capture_image_button'", ImageView.class);
  }

  @Override
  public void unbind() {
    CameraFragment target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cover_top_view = null;
    target.cover_bottom_view = null;
    target.mPreviewView = null;
    target.frame_list = null;
    target.change_camera = null;
    target.frame = null;
    target.back = null;
    target.flash_icon = null;
    target.capture_image_button = null;
  }
}
