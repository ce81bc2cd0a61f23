/*
 * Binds the nine views that the music screen uses. The constructor looks up each required view by
 * id in the source view and assigns it to the matching field, and unbind sets all nine back to
 * null once.
 */
package com.norvivel.baby.activity.module.function;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class MusicActivity_ViewBinding implements Unbinder {
  private MusicActivity target;

  /**
   * Each lookup is a required view, so the activity's layout must contain all nine ids with the
   * expected types: a SeekBar, two TextViews for times, one for the title, and RecyclingImageViews
   * for the rest.
   */
  public MusicActivity_ViewBinding(MusicActivity target, View source) {
    this.target = target;

    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", RecyclingImageView.class);
    target.previous = Utils.findRequiredViewAsType(source, R.id.previous, "field 'previous'", RecyclingImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", RecyclingImageView.class);
    target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", RecyclingImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.time_start = Utils.findRequiredViewAsType(source, R.id.time_start, "field 'time_start'", TextView.class);
    target.time_end = Utils.findRequiredViewAsType(source, R.id.time_end, "field 'time_end'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of silently
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.seekBar = null;
    target.play = null;
    target.previous = null;
    target.icon = null;
    target.next = null;
    target.back = null;
    target.title = null;
    target.time_start = null;
    target.time_end = null;
  }
}
