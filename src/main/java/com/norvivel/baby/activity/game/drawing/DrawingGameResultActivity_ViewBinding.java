/*
 * Butter Knife binding for DrawingGameResultActivity: the constructor finds photo, back,
 * line_share and facebook_share in the content view and assigns them to the activity, and unbind
 * sets all four fields back to null.
 */
package com.norvivel.baby.activity.game.drawing;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class DrawingGameResultActivity_ViewBinding implements Unbinder {
    private DrawingGameResultActivity target;

    public DrawingGameResultActivity_ViewBinding(DrawingGameResultActivity target, View source) {
        this.target = target;

        target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RecyclingImageView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
        target.line_share = Utils.findRequiredViewAsType(source, R.id.line_share, "field 'line_share'", RecyclingImageView.class);
        target.facebook_share = Utils.findRequiredViewAsType(source, R.id.facebook_share, "field 'facebook_share'", RecyclingImageView.class);
    }

    @Override
    public void unbind() {
        DrawingGameResultActivity target = this.target;
        // target is nulled on the first call, so unbinding twice throws IllegalStateException
        // instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photo = null;
        target.back = null;
        target.line_share = null;
        target.facebook_share = null;
    }
}
