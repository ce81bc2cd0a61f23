/*
 * Finds the learn list's grid, warning text, play checkbox and empty-content image in a source
 * view, sets them on the fragment's fields, and nulls them on unbind.
 */
package com.norvivel.baby.activity.study;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class LearnListFragment_ViewBinding implements Unbinder {
  private LearnListFragment target;

  public LearnListFragment_ViewBinding(LearnListFragment target, View source) {
    this.target = target;

    // The fragment's null checks on these fields pass only once this constructor has run.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", GridView.class);
    target.warning = Utils.findRequiredViewAsType(source, R.id.warning, "field 'warning'", TextView.class);
    target.chk_play = Utils.findRequiredViewAsType(source, R.id.chk_play, "field 'chk_play'", CheckBox.class);
    target.empty_content = Utils.findRequiredViewAsType(source, R.id.empty_content, "field 'empty_content'", RecyclingImageView.class);
  }

  @Override
  public void unbind() {
    LearnListFragment target = this.target;
    // Clearing target first makes any later unbind call throw rather than repeat the nulling.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.warning = null;
    target.chk_play = null;
    target.empty_content = null;
  }
}
