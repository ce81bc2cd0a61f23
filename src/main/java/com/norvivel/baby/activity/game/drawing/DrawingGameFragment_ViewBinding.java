/*
 * Butter Knife binding for DrawingGameFragment: the constructor looks up back_ground and mask in
 * the inflated view and assigns them to the fragment's fields, and unbind sets both fields back to
 * null.
 */
package com.norvivel.baby.activity.game.drawing;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class DrawingGameFragment_ViewBinding implements Unbinder {
    private DrawingGameFragment target;

    public DrawingGameFragment_ViewBinding(DrawingGameFragment target, View source) {
        this.target = target;

        target.back_ground = Utils.findRequiredViewAsType(source, R.id.back_ground, "field 'back_ground'", LinearLayout.class);
        target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", RecyclingImageView.class);
    }

    @Override
    public void unbind() {
        DrawingGameFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back_ground = null;
        target.mask = null;
    }
}
