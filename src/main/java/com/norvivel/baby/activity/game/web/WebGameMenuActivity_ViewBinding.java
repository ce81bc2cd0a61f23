/*
 * Fills the grid, back and title fields of WebGameMenuActivity from a layout view and clears them
 * on unbind. Every view is required and type-checked by Utils.findRequiredViewAsType, which throws
 * when an id is missing or the view has another type. The ids come from the imported R class, the
 * same one WebGameMenuActivity uses.
 */
package com.norvivel.baby.activity.game.web;

import android.view.View;
import android.widget.GridView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.view.RecyclingImageView;

public class WebGameMenuActivity_ViewBinding implements Unbinder {
    private WebGameMenuActivity target;

    public WebGameMenuActivity_ViewBinding(WebGameMenuActivity target, View source) {
        this.target = target;

        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", GridView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RecyclingImageView.class);
    }

    @Override
    public void unbind() {
        WebGameMenuActivity target = this.target;
        // Throws on a second unbind because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list = null;
        target.back = null;
        target.title = null;
    }
}
