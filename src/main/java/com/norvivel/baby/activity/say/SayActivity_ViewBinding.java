/*
 * Generated ButterKnife binding for SayActivity that ButterKnife.bind locates by its class-name
 * suffix. The constructor looks up four views and stores them in the activity's fields. unbind
 * nulls them again and may run only once.
 */
package com.norvivel.baby.activity.say;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class SayActivity_ViewBinding implements Unbinder {
  private SayActivity target;

  /**
   * Each lookup throws if the layout lacks the id or the view has another type, so every bound
   * view must exist.
   */
  public SayActivity_ViewBinding(SayActivity target, View source) {
    this.target = target;

    target.eric_say_menu = Utils.findRequiredViewAsType(source, R.id.eric_say_menu, "field 'eric_say_menu'", ListView.class);
    target.eric_idol = Utils.findRequiredViewAsType(source, R.id.eric_idol, "field 'eric_idol'", RecyclingImageView.class);
    target.play_button = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'play_button'", RecyclingImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
  }

  @Override
  public void unbind() {
    SayActivity target = this.target;
    // A second unbind fails instead of silently doing nothing, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eric_say_menu = null;
    target.eric_idol = null;
    target.play_button = null;
    target.back = null;
  }
}
