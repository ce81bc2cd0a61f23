/*
 * Binds VideoFrameSelectDialog's annotated views to its inflated layout and clears them on unbind,
 * following the ButterKnife Unbinder contract. The constructor resolves nine views by id, casts
 * each to its declared field type, and keeps the target so that unbind can reach it. unbind nulls
 * the same nine fields, after which this binding cannot be used again.
 */
package com.norvivel.baby.activity.camera.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.view.StopableViewPager;
import com.norvivel.baby.view.pageindicator.CirclePageIndicator;

public class VideoFrameSelectDialog_ViewBinding implements Unbinder
{
    private VideoFrameSelectDialog target;

    public VideoFrameSelectDialog_ViewBinding(VideoFrameSelectDialog target, View source)
    {
        this.target = target;

        // Each lookup fails with an error that names the field if the view is missing or is of
        // another type.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.page_present = Utils.findRequiredViewAsType(source, R.id.page_present, "field 'page_present'", TextView.class);
        target.next_step = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'next_step'", ImageView.class);
        target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", StopableViewPager.class);
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
        target.category_group = Utils.findRequiredViewAsType(source, R.id.category_group, "field 'category_group'", LinearLayout.class);
        target.backward = Utils.findRequiredViewAsType(source, R.id.backward, "field 'backward'", LinearLayout.class);
        target.forward = Utils.findRequiredViewAsType(source, R.id.forward, "field 'forward'", LinearLayout.class);
    }

    @Override
    public void unbind()
    {
        VideoFrameSelectDialog target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the references lets the views be collected along with the layout once nothing
        // else holds them.
        target.back = null;
        target.title = null;
        target.page_present = null;
        target.next_step = null;
        target.drawer = null;
        target.indicator = null;
        target.category_group = null;
        target.backward = null;
        target.forward = null;
    }
}
