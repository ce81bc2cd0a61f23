/*
 * Binds SaveCameraPhotoDialog's annotated view fields to the views in its inflated layout, and
 * clears them again on unbind, following the ButterKnife Unbinder contract.
 */
package com.norvivel.baby.activity.camera.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class SaveCameraPhotoDialog_ViewBinding implements Unbinder
{
    private SaveCameraPhotoDialog target;

    public SaveCameraPhotoDialog_ViewBinding(SaveCameraPhotoDialog target, View source)
    {
        this.target = target;

        // Each lookup finds the view by id and casts it to the field's type. A missing view fails
        // with an error that names the field.
        target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RecyclingImageView.class);
        target.line_share = Utils.findRequiredViewAsType(source, R.id.line_share, "field 'line_share'", ImageView.class);
        target.facebook_share = Utils.findRequiredViewAsType(source, R.id.facebook_share, "field 'facebook_share'", ImageView.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
    }

    @Override
    public void unbind()
    {
        SaveCameraPhotoDialog target = this.target;
        // A second unbind throws, because target is cleared below on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photo = null;
        target.line_share = null;
        target.facebook_share = null;
        target.confirm = null;
    }
}
