/*
 * Generated view binding for LineGameMenuActivity. It assigns the back image, the pager, the grid,
 * the title image and the page text from the layout by id. unbind clears all five fields, and it
 * is allowed only once.
 */
package com.norvivel.baby.activity.game.connection;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;
import com.norvivel.baby.view.StopableViewPager;

public class LineGameMenuActivity_ViewBinding implements Unbinder {
    private LineGameMenuActivity target;

    public LineGameMenuActivity_ViewBinding(LineGameMenuActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or its view has a different type, so the layout
        // must contain all five views.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", StopableViewPager.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", GridView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RecyclingImageView.class);
        target.page_present = Utils.findRequiredViewAsType(source, R.id.page_present, "field 'page_present'", TextView.class);
    }

    @Override
    public void unbind() {
        LineGameMenuActivity target = this.target;
        // The first unbind nulls target, so any later call is rejected with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind these fields are null; showCategories checks list for this case.
        target.back = null;
        target.pager = null;
        target.list = null;
        target.title = null;
        target.page_present = null;
    }
}
