/*
 * Fills GameListActivity's five image-view fields from a view tree and clears them again. The
 * constructor looks up each view by id, and unbind nulls the same fields along with the target
 * link.
 */
package com.norvivel.baby.activity.game;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

/**
 * View binding of GameListActivity.
 */
public class GameListActivity_ViewBinding implements Unbinder {

    private GameListActivity target;

    public GameListActivity_ViewBinding(GameListActivity target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is absent from the tree or the view is not a
        // RecyclingImageView, and the quoted field name appears in that error.
        target.draft = Utils.findRequiredViewAsType(source, R.id.game_list_draft,
            "field 'draft'", RecyclingImageView.class);
        target.connection = Utils.findRequiredViewAsType(source, R.id.game_list_connection,
                "field 'connection'", RecyclingImageView.class);
        target.puzzle = Utils.findRequiredViewAsType(source, R.id.game_list_puzzle,
                "field 'puzzle'", RecyclingImageView.class);
        target.web = Utils.findRequiredViewAsType(source, R.id.game_list_web,
                "field 'web'", RecyclingImageView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back,
                "field 'back'", RecyclingImageView.class);
    }

    @Override
    public void unbind() {
        GameListActivity temp = target;

        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (temp == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
        }

        temp.draft = null;
        temp.connection = null;
        temp.puzzle = null;
        temp.web = null;
        temp.back = null;
    }
}
