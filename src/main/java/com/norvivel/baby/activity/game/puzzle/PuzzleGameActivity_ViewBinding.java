/*
 * Gives ButterKnife the view lookups for PuzzleGameActivity. The constructor fills the eight bound
 * view fields from the layout, and unbind sets them back to null.
 */
package com.norvivel.baby.activity.game.puzzle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class PuzzleGameActivity_ViewBinding implements Unbinder {

  private PuzzleGameActivity activity;

  public PuzzleGameActivity_ViewBinding(PuzzleGameActivity target, View source) {
    this.activity = target;

    // Each lookup throws if the id is missing or the view has a different type; the field name
    // string is used in that error message.
    target.canvas_content = Utils.findRequiredViewAsType(source, R.id.canvas_content, "field 'canvas_content'", LinearLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
    target.eric_help = Utils.findRequiredViewAsType(source, R.id.eric_help, "field 'eric_help'", RecyclingImageView.class);
    target.animation = Utils.findRequiredViewAsType(source, R.id.animation, "field 'animation'", RecyclingImageView.class);
    target.function = Utils.findRequiredViewAsType(source, R.id.function, "field 'function'", ListView.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.mask = Utils.findRequiredViewAsType(source, R.id.mask, "field 'mask'", ImageView.class);
    target.alpha = Utils.findRequiredViewAsType(source, R.id.alpha, "field 'alpha'", TextView.class);
  }

  @Override
  public void unbind() {
    PuzzleGameActivity target = this.activity;
    // After the first unbind the activity reference is null, so a second call throws instead of
    // clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    target.canvas_content = null;
    target.back = null;
    target.eric_help = null;
    target.animation = null;
    target.function = null;
    target.photo = null;
    target.mask = null;
    target.alpha = null;
  }
}
