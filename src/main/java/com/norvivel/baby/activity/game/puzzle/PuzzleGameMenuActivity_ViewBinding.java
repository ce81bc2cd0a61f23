/*
 * Assigns PuzzleGameMenuActivity's three bound view fields from a given root view and clears them
 * again on unbind.
 */
package com.norvivel.baby.activity.game.puzzle;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.view.RecyclingImageView;

public class PuzzleGameMenuActivity_ViewBinding
  implements Unbinder
{
  private PuzzleGameMenuActivity activity;
  
  public PuzzleGameMenuActivity_ViewBinding(PuzzleGameMenuActivity target, View view)
  {
    activity = target;
    // Each lookup throws if the id is absent or the view has another type; the quoted text names
    // the field in that error.
    target.back = Utils.findRequiredViewAsType(view, R.id.back, "field 'back'", ImageView.class);
    target.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", GridView.class);
    target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", RecyclingImageView.class);
  }
  
  @Override
  public void unbind()
  {
    PuzzleGameMenuActivity target = activity;
    // A second unbind throws, because the first one already nulled the activity reference.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    activity = null;
    target.back = null;
    target.list = null;
    target.title = null;
  }
}
