/*
 * Binds each @BindView field of PhotoTextEditActivity to its view in the inflated layout and
 * clears them all again on unbind. The constructor resolves every id with findRequiredViewAsType,
 * which throws if a view is missing or has another type, so the layout must hold all nine ids.
 */
package com.norvivel.baby.activity.camera.photo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.view.SubTitlesView;
import com.norvivel.baby.view.ClearableEditText;
import com.norvivel.baby.view.RecyclingImageView;
import com.norvivel.baby.view.TwoWayGridView;

public class PhotoTextEditActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private PhotoTextEditActivity target;

    public PhotoTextEditActivity_ViewBinding(PhotoTextEditActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", RecyclingImageView.class);
        target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RecyclingImageView.class);
        target.photo_effect = Utils.findRequiredViewAsType(source, R.id.photo_effect, "field 'photo_effect'", SubTitlesView.class);
        target.text_input = Utils.findRequiredViewAsType(source, R.id.text_input, "field 'text_input'", ClearableEditText.class);
        target.text_zoom_in = Utils.findRequiredViewAsType(source, R.id.text_zoom_in, "field 'text_zoom_in'", RecyclingImageView.class);
        target.text_zoom_out = Utils.findRequiredViewAsType(source, R.id.text_zoom_out, "field 'text_zoom_out'", RecyclingImageView.class);
        target.color_list = Utils.findRequiredViewAsType(source, R.id.color_list, "field 'color_list'", TwoWayGridView.class);
    }

    @Override
    public void unbind() {
        PhotoTextEditActivity target = this.target;
        // unbind may run only once; a second call throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped first, then the fields, so the activity's views are no longer
        // held by this binding.
        this.target = null;

        target.back = null;
        target.title = null;
        target.save = null;
        target.photo = null;
        target.photo_effect = null;
        target.text_input = null;
        target.text_zoom_in = null;
        target.text_zoom_out = null;
        target.color_list = null;
    }
}
