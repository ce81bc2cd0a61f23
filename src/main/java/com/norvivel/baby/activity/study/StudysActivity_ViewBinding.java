/*
 * Wires a StudysActivity's widget fields to views found under a root view, and clears them again.
 * The constructor looks up each id once and assigns the typed view to the matching field. unbind
 * nulls the same fields and forgets the activity, so it can run only once per binding, and only
 * after construction.
 */
package com.norvivel.baby.activity.study;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;

public class StudysActivity_ViewBinding implements Unbinder {
  private StudysActivity target;

  /**
   * Every lookup is required, so a missing id or a view of another class fails here instead of
   * leaving a null field.
   */
  public StudysActivity_ViewBinding(StudysActivity target, View source) {
    this.target = target;

    target.dvd_play = Utils.findRequiredViewAsType(source, R.id.dvd_play, "field 'dvd_play'", RadioButton.class);
    target.cd_play = Utils.findRequiredViewAsType(source, R.id.cd_play, "field 'cd_play'", RadioButton.class);
    target.focus = Utils.findRequiredViewAsType(source, R.id.focus, "field 'focus'", RadioButton.class);
    target.learn_record = Utils.findRequiredViewAsType(source, R.id.learn_record, "field 'learn_record'", RadioButton.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
    target.eric_help = Utils.findRequiredViewAsType(source, R.id.eric_help, "field 'eric_help'", RecyclingImageView.class);
    target.function_list = Utils.findRequiredViewAsType(source, R.id.function_list, "field 'function_list'", FloatingGroupExpandableListView.class);
  }

  @Override
  public void unbind() {
    StudysActivity target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dvd_play = null;
    target.cd_play = null;
    target.focus = null;
    target.learn_record = null;
    target.back = null;
    target.eric_help = null;
    target.function_list = null;
  }
}
