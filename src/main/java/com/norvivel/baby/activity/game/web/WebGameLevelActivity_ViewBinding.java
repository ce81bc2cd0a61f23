/*
 * Fills the five image-view fields of WebGameLevelActivity from a layout view and clears them
 * again on unbind. Each view is required: Utils.findRequiredViewAsType throws when the id is
 * absent or the view is not a RecyclingImageView, so a layout change shows up at bind time instead
 * of as a null field later.
 */
package com.norvivel.baby.activity.game.web;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class WebGameLevelActivity_ViewBinding implements Unbinder {
    private WebGameLevelActivity target;

    public WebGameLevelActivity_ViewBinding(WebGameLevelActivity target, View source) {
        this.target = target;

        target.level_one = Utils.findRequiredViewAsType(source, R.id.level_one, "field 'level_one'", RecyclingImageView.class);
        target.level_two = Utils.findRequiredViewAsType(source, R.id.level_two, "field 'level_two'", RecyclingImageView.class);
        target.level_third = Utils.findRequiredViewAsType(source, R.id.level_third, "field 'level_third'", RecyclingImageView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
        target.help = Utils.findRequiredViewAsType(source, R.id.help, "field 'help'", RecyclingImageView.class);
    }

    @Override
    public void unbind() {
        WebGameLevelActivity target = this.target;
        // A second unbind finds target already null and throws, so unbind may run only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer holds the activity.
        this.target = null;

        target.level_one = null;
        target.level_two = null;
        target.level_third = null;
        target.back = null;
        target.help = null;
    }
}
