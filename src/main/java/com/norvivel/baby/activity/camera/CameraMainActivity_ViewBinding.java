/*
 * ButterKnife view binding that fills CameraMainActivity's three image-button fields from the
 * inflated layout and nulls them again on unbind.
 */
package com.norvivel.baby.activity.camera;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class CameraMainActivity_ViewBinding implements Unbinder {
    private CameraMainActivity target;

    public CameraMainActivity_ViewBinding(CameraMainActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or of the wrong type; the quoted
        // field name is used in that error message.
        target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", RecyclingImageView.class);
        target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", RecyclingImageView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
    }

    @Override
    public void unbind() {
        CameraMainActivity target = this.target;
        // Unbinding is allowed once; a second call fails because target has already been set to
        // null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.camera = null;
            target.video = null;
            target.back = null;
        }
    }
}
