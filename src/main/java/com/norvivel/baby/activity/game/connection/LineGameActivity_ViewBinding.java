/*
 * Connects LineGameActivity's ten bound fields to views of a given tree and releases them again.
 * The constructor resolves each id to its typed view, and unbind clears the fields so the activity
 * no longer holds the views.
 */
package com.norvivel.baby.activity.game.connection;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class LineGameActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by the first unbind; a null value here marks the binding
     * as already released.
     */
    private LineGameActivity target;

    public LineGameActivity_ViewBinding(LineGameActivity target, View source) {
        this.target = target;

        // Each field needs its own view type: the canvas is a RelativeLayout, the paint-size group
        // and buttons are a RadioGroup and RadioButtons, and the color panel is a ListView. A
        // missing id or a different type makes the lookup fail with the quoted field name.
        target.canvas_content = Utils.findRequiredViewAsType(source, R.id.canvas_content,
            "field 'canvas_content'", RelativeLayout.class);
        target.recover = Utils.findRequiredViewAsType(source, R.id.recover,
            "field 'recover'", RecyclingImageView.class);
        target.delete = Utils.findRequiredViewAsType(source, R.id.delete,
            "field 'delete'", RecyclingImageView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back,
            "field 'back'", RecyclingImageView.class);
        target.eric_help = Utils.findRequiredViewAsType(source, R.id.eric_help,
            "field 'eric_help'", RecyclingImageView.class);
        target.thick_paint_grouper = Utils.findRequiredViewAsType(source,
            R.id.line_game_thick_paint_grouper, "field 'thick_paint_grouper'", RadioGroup.class);
        target.small_paint = Utils.findRequiredViewAsType(source, R.id.line_game_small_paint_btn,
            "field 'small_paint'", RadioButton.class);
        target.middle_paint = Utils.findRequiredViewAsType(source, R.id.line_game_middle_paint_btn,
            "field 'middle_paint'", RadioButton.class);
        target.big_paint = Utils.findRequiredViewAsType(source, R.id.line_game_big_paint_btn,
            "field 'big_paint'", RadioButton.class);
        target.color_panel = Utils.findRequiredViewAsType(source, R.id.game_color_panel,
            "field 'color_panel'", ListView.class);
    }

    @Override
    public void unbind() {
        LineGameActivity temp = target;

        // Clearing target before nulling the fields makes a repeated call throw instead of
        // clearing again.
        if (temp == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
        }

        temp.canvas_content = null;
        temp.recover = null;
        temp.delete = null;
        temp.back = null;
        temp.eric_help = null;
        temp.thick_paint_grouper = null;
        temp.small_paint = null;
        temp.middle_paint = null;
        temp.big_paint = null;
        temp.color_panel = null;
    }
}
