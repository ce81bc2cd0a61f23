/*
 * Connects DressActivity's view fields to the views in its layout and clears them again.
 * ButterKnife.bind in DressActivity.onCreate creates this object with the activity's view tree as
 * source and keeps it as the unbinder. The constructor fills every field from an id lookup, and
 * unbind empties the same fields, so both lists must stay in step with the activity's @BindView
 * fields.
 */
package com.norvivel.baby.activity.dress;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;
import com.norvivel.baby.view.StopableViewPager;

public class DressActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were set; null after unbind, and the guard in unbind tests for
     * that.
     */
    private DressActivity target;

    /**
     * Looks each id up under source and stores it in the field of the same name. Every lookup is
     * required, so the layout must hold all 22 ids with matching view types, or binding fails with
     * an exception naming the field.
     */
    public DressActivity_ViewBinding(DressActivity target, View source) {
        this.target = target;

        target.top_function = Utils.findRequiredViewAsType(source, R.id.top_function, "field 'top_function'", RadioGroup.class);
        target.head_dress = Utils.findRequiredViewAsType(source, R.id.head_dress, "field 'head_dress'", RadioButton.class);
        target.jacket_dress = Utils.findRequiredViewAsType(source, R.id.jacket_dress, "field 'jacket_dress'", RadioButton.class);
        target.pants_dress = Utils.findRequiredViewAsType(source, R.id.pants_dress, "field 'pants_dress'", RadioButton.class);
        target.shoes_dress = Utils.findRequiredViewAsType(source, R.id.shoes_dress, "field 'shoes_dress'", RadioButton.class);
        target.jewelry = Utils.findRequiredViewAsType(source, R.id.jewelry, "field 'jewelry'", RadioButton.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", StopableViewPager.class);
        target.page_present = Utils.findRequiredViewAsType(source, R.id.page_present, "field 'page_present'", TextView.class);
        target.golden_count = Utils.findRequiredViewAsType(source, R.id.golden_count, "field 'golden_count'", TextView.class);
        target.forward = Utils.findRequiredViewAsType(source, R.id.forward, "field 'forward'", RecyclingImageView.class);
        target.backward = Utils.findRequiredViewAsType(source, R.id.backward, "field 'backward'", RecyclingImageView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);

        target.to_eric_store = Utils.findRequiredViewAsType(source, R.id.to_eric_store, "field 'to_eric_store'", Button.class);

        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
        target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", Button.class);
        // The six character layers used by setCharacterVisible and getCategoryImage.
        target.idol_nake_body = Utils.findRequiredViewAsType(source, R.id.idol_nake_body, "field 'idol_nake_body'", RecyclingImageView.class);
        target.idol_dress_head = Utils.findRequiredViewAsType(source, R.id.idol_dress_head, "field 'idol_dress_head'", RecyclingImageView.class);
        target.idol_dress_jacket = Utils.findRequiredViewAsType(source, R.id.idol_dress_jacket, "field 'idol_dress_jacket'", RecyclingImageView.class);
        target.idol_dress_pants = Utils.findRequiredViewAsType(source, R.id.idol_dress_pants, "field 'idol_dress_pants'", RecyclingImageView.class);
        target.idol_dress_shoes = Utils.findRequiredViewAsType(source, R.id.idol_dress_shoes, "field 'idol_dress_shoes'", RecyclingImageView.class);
        target.idol_dress_jewelry = Utils.findRequiredViewAsType(source, R.id.idol_dress_jewelry, "field 'idol_dress_jewelry'", RecyclingImageView.class);
        target.eric_help = Utils.findRequiredViewAsType(source, R.id.eric_help, "field 'eric_help'", RecyclingImageView.class);
    }

    /**
     * Clears target before the fields, so a second call throws IllegalStateException instead of
     * clearing twice; afterwards the activity holds no references to these views.
     */
    @Override
    public void unbind() {
        DressActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.top_function = null;
        target.head_dress = null;
        target.jacket_dress = null;
        target.pants_dress = null;
        target.shoes_dress = null;
        target.jewelry = null;
        target.drawer = null;
        target.page_present = null;
        target.golden_count = null;
        target.forward = null;
        target.backward = null;
        target.back = null;
        target.to_eric_store = null;
        target.cancel = null;
        target.save = null;
        target.idol_nake_body = null;
        target.idol_dress_head = null;
        target.idol_dress_jacket = null;
        target.idol_dress_pants = null;
        target.idol_dress_shoes = null;
        target.idol_dress_jewelry = null;
        target.eric_help = null;
    }
}
