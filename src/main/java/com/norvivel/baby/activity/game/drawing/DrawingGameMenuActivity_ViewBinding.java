/*
 * Butter Knife binding for DrawingGameMenuActivity: the constructor finds back, gallery and list
 * in the content view and assigns them to the activity, and unbind sets all three fields back to
 * null.
 */
package com.norvivel.baby.activity.game.drawing;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;

public class DrawingGameMenuActivity_ViewBinding implements Unbinder {
    private DrawingGameMenuActivity target;

    public DrawingGameMenuActivity_ViewBinding(DrawingGameMenuActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", ImageView.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", GridView.class);
    }

    @Override
    public void unbind() {
        DrawingGameMenuActivity target = this.target;
        // target is nulled on the first call, so any later unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.gallery = null;
        target.list = null;
    }
}
