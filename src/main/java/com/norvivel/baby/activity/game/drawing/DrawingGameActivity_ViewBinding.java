/*
 * Fills and clears DrawingGameActivity's ten bound view fields for ButterKnife. The constructor
 * finds each id under the source view and casts it to the field's declared type, and unbind sets
 * the same fields back to null. ButterKnife.bind in onCreate creates this binding and stores the
 * returned Unbinder in unbinder.
 */
package com.norvivel.baby.activity.game.drawing;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class DrawingGameActivity_ViewBinding implements Unbinder
{
    private DrawingGameActivity target;

    /**
     * findRequiredViewAsType throws when an id is missing or the view has another type, naming the
     * quoted field in its message. All ten fields are set before onCreate goes on to initView.
     */
    public DrawingGameActivity_ViewBinding(DrawingGameActivity target, View source)
    {
        this.target = target;

        target.canvas_content = Utils.findRequiredViewAsType(source, R.id.canvas_content, "field 'canvas_content'", LinearLayout.class);
        target.color_panel_container = Utils.findRequiredViewAsType(source, R.id.color_panel_container, "field 'color_panel_container'", LinearLayout.class);
        target.eraser = Utils.findRequiredViewAsType(source, R.id.eraser, "field 'eraser'", RecyclingImageView.class);
        target.revert = Utils.findRequiredViewAsType(source, R.id.revert, "field 'revert'", RecyclingImageView.class);
        target.reset = Utils.findRequiredViewAsType(source, R.id.reset, "field 'reset'", RecyclingImageView.class);
        target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", RecyclingImageView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
        target.eric_help = Utils.findRequiredViewAsType(source, R.id.eric_help, "field 'eric_help'", RecyclingImageView.class);
        target.color_panel = Utils.findRequiredViewAsType(source, R.id.color_panel, "field 'color_panel'", ListView.class);
        target.animation = Utils.findRequiredViewAsType(source, R.id.animation, "field 'animation'", RecyclingImageView.class);
    }

    @Override
    public void unbind()
    {
        DrawingGameActivity target = this.target;
        // The first unbind clears target, so a second call fails here instead of nulling the
        // fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.canvas_content = null;
        target.color_panel_container = null;
        target.eraser = null;
        target.revert = null;
        target.reset = null;
        target.save = null;
        target.back = null;
        target.eric_help = null;
        target.color_panel = null;
        target.animation = null;
    }
}
