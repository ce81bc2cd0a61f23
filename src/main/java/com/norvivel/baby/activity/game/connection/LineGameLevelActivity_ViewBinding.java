/*
 * Generated view binding for LineGameLevelActivity. It assigns the three level images and the back
 * image from the layout by id, and unbind clears those fields. Calling unbind a second time
 * throws.
 */
package com.norvivel.baby.activity.game.connection;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class LineGameLevelActivity_ViewBinding implements Unbinder {
    private LineGameLevelActivity target;

    public LineGameLevelActivity_ViewBinding(LineGameLevelActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type throws here, which makes the activity fail during bind
        // instead of later.
        target.level_one = Utils.findRequiredViewAsType(source, R.id.level_one, "field 'level_one'", RecyclingImageView.class);
        target.level_two = Utils.findRequiredViewAsType(source, R.id.level_two, "field 'level_two'", RecyclingImageView.class);
        target.level_third = Utils.findRequiredViewAsType(source, R.id.level_third, "field 'level_third'", RecyclingImageView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
    }

    @Override
    public void unbind() {
        LineGameLevelActivity target = this.target;
        // A repeated unbind is rejected because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All four bound fields are cleared, so any use after unbind sees null.
        target.level_one = null;
        target.level_two = null;
        target.level_third = null;
        target.back = null;
    }
}
