/*
 * Fills and clears GameShareDialog's eight bound view fields for ButterKnife. The constructor
 * looks up each id under the inflated source view and casts it to the field's type, and unbind
 * sets the same fields back to null. ButterKnife.bind in GameShareDialog.initViews creates this
 * binding.
 */
package com.norvivel.baby.activity.game.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;

public class GameShareDialog_ViewBinding implements Unbinder
{
    private GameShareDialog target;

    /**
     * findRequiredViewAsType throws when an id is absent or the view has another type, and the
     * quoted field name is used in its message. Note that passby_container is bound from the
     * continue_select id.
     */
    public GameShareDialog_ViewBinding(GameShareDialog target, View source)
    {
        this.target = target;

        target.diamond_count_container = Utils.findRequiredViewAsType(source, R.id.diamond_count_container, "field 'diamond_count_container'", LinearLayout.class);
        target.passby_container = Utils.findRequiredViewAsType(source, R.id.continue_select, "field 'passby_container'", LinearLayout.class);
        target.line_share = Utils.findRequiredViewAsType(source, R.id.line_share, "field 'line_share'", ImageView.class);
        target.facebook_share = Utils.findRequiredViewAsType(source, R.id.facebook_share, "field 'facebook_share'", ImageView.class);
        target.praise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'praise'", ImageView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
        target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
    }

    @Override
    public void unbind()
    {
        GameShareDialog target = this.target;
        // The first unbind nulls target, so a second call fails here instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.diamond_count_container = null;
        target.passby_container = null;
        target.line_share = null;
        target.facebook_share = null;
        target.praise = null;
        target.icon = null;
        target.count = null;
        target.confirm = null;
    }
}
