/*
 * Connects the fragment's five ImageView fields to the views with matching ids in the inflated
 * layout. ButterKnife's required lookup fails if any of them is missing or of the wrong type.
 * unbind sets the fields back to null through the unbinder that onCreateView stores.
 */
package com.norvivel.baby.activity.camera.takepicture;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;

public class SavePhotoFragment_ViewBinding implements Unbinder {

    private SavePhotoFragment target;

    public SavePhotoFragment_ViewBinding(SavePhotoFragment target, View source) {
        this.target = target;

        target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", ImageView.class);
        target.reset = Utils.findRequiredViewAsType(source, R.id.reset, "field 'reset'", ImageView.class);
        target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", ImageView.class);
    }

    @Override
    public void unbind() {
        SavePhotoFragment target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photo = null;
        target.back = null;
        target.save = null;
        target.reset = null;
        target.frame = null;
    }
}
