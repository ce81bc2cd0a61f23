/*
 * Butter Knife binding for DrawingGameGalleryActivity: the constructor finds back, pager and
 * page_present in the content view and assigns them to the activity, and unbind sets all three
 * fields back to null.
 */
package com.norvivel.baby.activity.game.drawing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.StopableViewPager;

public class DrawingGameGalleryActivity_ViewBinding implements Unbinder {
    private DrawingGameGalleryActivity target;

    public DrawingGameGalleryActivity_ViewBinding(DrawingGameGalleryActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", StopableViewPager.class);
        target.page_present = Utils.findRequiredViewAsType(source, R.id.page_present, "field 'page_present'", TextView.class);
    }

    @Override
    public void unbind() {
        DrawingGameGalleryActivity target = this.target;
        // target is nulled on the first call, so calling unbind a second time throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.pager = null;
        target.page_present = null;
    }
}
