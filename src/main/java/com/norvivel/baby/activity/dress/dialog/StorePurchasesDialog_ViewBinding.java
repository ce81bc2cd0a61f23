/*
 * Fills the seven bound view fields of a StorePurchasesDialog from its inflated layout and sets
 * them back to null on unbind. Each lookup fails with an error naming the field if the view is
 * missing or cannot be cast to the stated class, such as StopableViewPager for the pager.
 */
package com.norvivel.baby.activity.dress.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.StopableViewPager;

public class StorePurchasesDialog_ViewBinding implements Unbinder
{
	private StorePurchasesDialog target;

	public StorePurchasesDialog_ViewBinding(StorePurchasesDialog target, View source)
	{
		this.target = target;

		// All lookups run in the constructor, so every field is set before ButterKnife.bind
		// returns to initViews.
		target.golden_count = Utils.findRequiredViewAsType(source, R.id.golden_count, "field 'golden_count'", TextView.class);
		target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
		target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", StopableViewPager.class);
		target.backward = Utils.findRequiredViewAsType(source, R.id.backward, "field 'backward'", ImageView.class);
		target.forward = Utils.findRequiredViewAsType(source, R.id.forward, "field 'forward'", ImageView.class);
		target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
		target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
	}

	@Override
	public void unbind()
	{
		StorePurchasesDialog target = this.target;
		if(null == target)
		{
			// A binding can be cleared only once; after the first unbind target is null and any
			// further call lands here.
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Cleared before the fields so that the single-use check above holds even for this call.
		this.target = null;

		target.golden_count = null;
		target.message = null;
		target.drawer = null;
		target.backward = null;
		target.forward = null;
		target.confirm = null;
		target.cancel = null;
	}
}
