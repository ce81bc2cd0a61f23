/*
 * Binds TutorialDialog's pager, indicator and close views from the inflated layout by id, checking
 * each view's type, and clears them on unbind; ButterKnife.bind in TutorialDialog finds this class
 * by its name.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.StopableViewPager;
import com.norvivel.baby.view.pageindicator.CirclePageIndicator;

public class TutorialDialog_ViewBinding implements Unbinder {
  private TutorialDialog target;

  public TutorialDialog_ViewBinding(TutorialDialog target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", StopableViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", Button.class);
  }

  @Override
  public void unbind() {
    TutorialDialog target = this.target;
    // A second unbind throws, since the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.indicator = null;
    target.close = null;
  }
}
