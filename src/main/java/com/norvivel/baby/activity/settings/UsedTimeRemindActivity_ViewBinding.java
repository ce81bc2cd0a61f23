/*
 * Finds the reminder screen's two wheels, time label, checkbox and back image in a source view and
 * assigns them to the activity's fields; unbind nulls them again.
 */
package com.norvivel.baby.activity.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

import kankan.wheel.widget.WheelView;

public class UsedTimeRemindActivity_ViewBinding implements Unbinder {
  private UsedTimeRemindActivity target;

  public UsedTimeRemindActivity_ViewBinding(UsedTimeRemindActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent from the source or its view has another
    // type, so the layout must contain all five.
    target.hour = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hour'", WheelView.class);
    target.minute = Utils.findRequiredViewAsType(source, R.id.minute, "field 'minute'", WheelView.class);
    target.time_display = Utils.findRequiredViewAsType(source, R.id.time_display, "field 'time_display'", TextView.class);
    target.checker = Utils.findRequiredViewAsType(source, R.id.checker, "field 'checker'", CheckBox.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", RecyclingImageView.class);
  }

  @Override
  public void unbind() {
    UsedTimeRemindActivity target = this.target;
    // A second unbind throws here because the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hour = null;
    target.minute = null;
    target.time_display = null;
    target.checker = null;
    target.back = null;
  }
}
