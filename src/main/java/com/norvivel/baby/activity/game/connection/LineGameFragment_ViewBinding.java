/*
 * Generated view binding for LineGameFragment. It looks up the canvas, the background and the
 * overlay by id in the inflated layout and assigns them to the fragment's fields. unbind clears
 * those fields again, and it may be called only once.
 */
package com.norvivel.baby.activity.game.connection;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.game.view.LineGameView;
import com.norvivel.baby.view.RecyclingImageView;

public class LineGameFragment_ViewBinding implements Unbinder {
    private LineGameFragment target;

    public LineGameFragment_ViewBinding(LineGameFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout mismatch fails at bind time.
        target.canvas = Utils.findRequiredViewAsType(source, R.id.canvas, "field 'canvas'", LineGameView.class);
        target.back_ground = Utils.findRequiredViewAsType(source, R.id.back_ground, "field 'back_ground'", RecyclingImageView.class);
        target.animation = Utils.findRequiredViewAsType(source, R.id.animation, "field 'animation'", ImageView.class);
    }

    @Override
    public void unbind() {
        LineGameFragment target = this.target;
        // A second unbind throws, because target has already been set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // A null canvas makes the fragment's isCanvasVisible return false, which turns its canvas
        // commands into no-ops.
        target.canvas = null;
        target.back_ground = null;
        target.animation = null;
    }
}
