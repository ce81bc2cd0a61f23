/*
 * Gives ButterKnife the view lookups for PuzzleGameLevelActivity. The constructor fills the five
 * level buttons and the back button from the layout, and unbind sets them back to null.
 */
package com.norvivel.baby.activity.game.puzzle;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class PuzzleGameLevelActivity_ViewBinding implements Unbinder {

    private PuzzleGameLevelActivity activity;

    public PuzzleGameLevelActivity_ViewBinding(PuzzleGameLevelActivity target, View source) {
        this.activity = target;
        // Each required lookup throws if the id is missing or the view isn't a RecyclingImageView;
        // the quoted field name appears in that error.
        target.level_four = Utils.findRequiredViewAsType(source, R.id.level_four, "field 'level_four'", RecyclingImageView.class);
        target.level_six = Utils.findRequiredViewAsType(source, R.id.level_six, "field 'level_six'", RecyclingImageView.class);
        target.level_nine = Utils.findRequiredViewAsType(source, R.id.level_nine, "field 'level_nine'", RecyclingImageView.class);
        target.level_sixteen = Utils.findRequiredViewAsType(source, R.id.level_sixteen, "field 'level_sixteen'", RecyclingImageView.class);
        target.level_twenty_five = Utils.findRequiredViewAsType(source, R.id.level_twenty_five, "field 'level_twenty_five'", RecyclingImageView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
    }

    @Override
    public void unbind() {
        PuzzleGameLevelActivity target = this.activity;
        // The activity reference is cleared on the first unbind, so unbinding twice throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;
        target.level_four = null;
        target.level_six = null;
        target.level_nine = null;
        target.level_sixteen = null;
        target.level_twenty_five = null;
        target.back = null;
    }
}
