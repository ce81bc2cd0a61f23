/*
 * ButterKnife view binding for CameraOperationActivity. The constructor looks up the eight
 * required views of its layout and assigns each one to the matching field: buttons, count text,
 * grid and empty-state container. unbind nulls every field so the activity no longer holds its
 * views.
 */
package com.norvivel.baby.activity.camera;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;
import com.norvivel.baby.view.drapdrop.CoolDragAndDropGridView;

public class CameraOperationActivity_ViewBinding implements Unbinder {
    private CameraOperationActivity target;

    /**
     * Each lookup throws with the quoted field name if the id is missing or has an unexpected
     * type, so a layout change fails here and not later.
     */
    public CameraOperationActivity_ViewBinding(CameraOperationActivity target, View source) {
        this.target = target;
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
        target.select_photo = Utils.findRequiredViewAsType(source, R.id.select_photo, "field 'select_photo'", RecyclingImageView.class);
        target.clear_all = Utils.findRequiredViewAsType(source, R.id.clear_all, "field 'clear_all'", RecyclingImageView.class);
        target.edit_photo = Utils.findRequiredViewAsType(source, R.id.edit_photo, "field 'edit_photo'", RecyclingImageView.class);
        target.produce_video = Utils.findRequiredViewAsType(source, R.id.produce_video, "field 'produce_video'", RecyclingImageView.class);
        target.photo_count = Utils.findRequiredViewAsType(source, R.id.photo_count, "field 'photo_count'", TextView.class);
        // The grid must be the CoolDragAndDropGridView type, since the activity uses its drag
        // calls.
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", CoolDragAndDropGridView.class);
        target.alert_container = Utils.findRequiredViewAsType(source, R.id.alert_container, "field 'alert_container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CameraOperationActivity target = this.target;
        // Only one unbind is allowed; a second call throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.back = null;
            target.select_photo = null;
            target.clear_all = null;
            target.edit_photo = null;
            target.produce_video = null;
            target.photo_count = null;
            target.list = null;
            target.alert_container = null;
        }
    }
}
