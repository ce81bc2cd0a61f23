/*
 * Connects MainActivity's view fields to the inflated layout. The constructor looks up each
 * required view by id in source and assigns it to the matching field; ButterKnife's
 * findRequiredViewAsType throws if a view is missing or has the wrong type. unbind clears every
 * field and the stored target, so it works only once.
 */
package com.norvivel.baby.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.ExpandView;
import com.norvivel.baby.view.RecyclingImageView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect that it has already
   * run.
   */
  private MainActivity target;

  /**
   * Called through ButterKnife.bind in onCreate, which passes the activity's content view as
   * source.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.back_ground = Utils.findRequiredViewAsType(source, R.id.back_ground, "field 'back_ground'", RecyclingImageView.class);
    target.eric_idol = Utils.findRequiredViewAsType(source, R.id.eric_idol, "field 'eric_idol'", RecyclingImageView.class);
    target.golden_count = Utils.findRequiredViewAsType(source, R.id.golden_count, "field 'golden_count'", TextView.class);
    target.dress = Utils.findRequiredViewAsType(source, R.id.dress, "field 'dress'", RecyclingImageView.class);
    target.camera = Utils.findRequiredViewAsType(source, R.id.camera, "field 'camera'", RecyclingImageView.class);
    target.eric_say = Utils.findRequiredViewAsType(source, R.id.eric_say, "field 'eric_say'", RecyclingImageView.class);
    target.learn = Utils.findRequiredViewAsType(source, R.id.learn, "field 'learn'", RecyclingImageView.class);
    target.intelligence = Utils.findRequiredViewAsType(source, R.id.intelligence, "field 'intelligence'", RecyclingImageView.class);
    target.game = Utils.findRequiredViewAsType(source, R.id.game, "field 'game'", RecyclingImageView.class);
    target.settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settings'", RecyclingImageView.class);
    target.eric_help = Utils.findRequiredViewAsType(source, R.id.eric_help, "field 'eric_help'", RecyclingImageView.class);
    target.eric_info = Utils.findRequiredViewAsType(source, R.id.eric_info, "field 'eric_info'", RecyclingImageView.class);
    target.eric_pop_menu = Utils.findRequiredViewAsType(source, R.id.eric_pop_menu, "field 'eric_pop_menu'", RecyclingImageView.class);
    target.expandView = Utils.findRequiredViewAsType(source, R.id.expandView, "field 'expandView'", ExpandView.class);
    target.popmenu_container = Utils.findRequiredViewAsType(source, R.id.popmenu_container, "field 'popmenu_container'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind call throws here instead of clearing the bindings again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails at the check above.
    this.target = null;

    target.back_ground = null;
    target.eric_idol = null;
    target.golden_count = null;
    target.dress = null;
    target.camera = null;
    target.eric_say = null;
    target.learn = null;
    target.intelligence = null;
    target.game = null;
    target.settings = null;
    target.eric_help = null;
    target.eric_info = null;
    target.eric_pop_menu = null;
    target.expandView = null;
    target.popmenu_container = null;
  }
}
