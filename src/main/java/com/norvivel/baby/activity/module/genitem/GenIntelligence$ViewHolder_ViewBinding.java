/*
 * Finds the detail text and icon image views of an intelligence list row and assigns them to its
 * ViewHolder, and unbind nulls them again. unbind may run only once: it clears the held target
 * first, so a repeat call sees null and throws IllegalStateException.
 */
package com.norvivel.baby.activity.module.genitem;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.view.RecyclingImageView;

public class GenIntelligence$ViewHolder_ViewBinding implements Unbinder {
  private GenIntelligence.ViewHolder target;

  public GenIntelligence$ViewHolder_ViewBinding(GenIntelligence.ViewHolder target, View source) {
    this.target = target;

    target.detail = Utils.findRequiredViewAsType(source, R.id.detail, "field 'detail'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", RecyclingImageView.class);
  }

  @Override
  public void unbind() {
    GenIntelligence.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detail = null;
    target.icon = null;
  }
}
