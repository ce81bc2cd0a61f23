/*
 * Fills each bound view field of StoreActivity by looking up its id under the given root view,
 * checked against the field's type, and clears those fields again on unbind.
 */
package com.norvivel.baby.activity.dress;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;
import com.norvivel.baby.view.StopableViewPager;

public class StoreActivity_ViewBinding implements Unbinder {
	private StoreActivity activity;

	/**
	 * A view that is missing or has the wrong type makes the lookup throw, with the quoted field
	 * description used in the message.
	 */
	public StoreActivity_ViewBinding(StoreActivity activity, View root) {
		this.activity = activity;
		activity.top_function = Utils.findRequiredViewAsType(root, R.id.top_function, "field 'top_function'", RadioGroup.class);
		activity.head_dress = Utils.findRequiredViewAsType(root, R.id.head_dress, "field 'head_dress'", RadioButton.class);
		activity.jacket_dress = Utils.findRequiredViewAsType(root, R.id.jacket_dress, "field 'jacket_dress'", RadioButton.class);
		activity.pants_dress = Utils.findRequiredViewAsType(root, R.id.pants_dress, "field 'pants_dress'", RadioButton.class);
		activity.shoes_dress = Utils.findRequiredViewAsType(root, R.id.shoes_dress, "field 'shoes_dress'", RadioButton.class);
		activity.jewelry = Utils.findRequiredViewAsType(root, R.id.jewelry, "field 'jewelry'", RadioButton.class);
		activity.drawer = Utils.findRequiredViewAsType(root, R.id.drawer, "field 'drawer'", StopableViewPager.class);
		activity.page_present = Utils.findRequiredViewAsType(root, R.id.page_present, "field 'page_present'", TextView.class);
		activity.golden_count = Utils.findRequiredViewAsType(root, R.id.golden_count, "field 'golden_count'", TextView.class);
		activity.forward = Utils.findRequiredViewAsType(root, R.id.forward, "field 'forward'", RecyclingImageView.class);
		activity.backward = Utils.findRequiredViewAsType(root, R.id.backward, "field 'backward'", RecyclingImageView.class);
		activity.eric_help = Utils.findRequiredViewAsType(root, R.id.eric_help, "field 'eric_help'", RecyclingImageView.class);
		activity.confirm = Utils.findRequiredViewAsType(root, R.id.confirm, "field 'confirm'", Button.class);
		activity.back_to_eric_dress = Utils.findRequiredViewAsType(root, R.id.back_to_eric_dress, "field 'back_to_eric_dress'", Button.class);
		activity.back = Utils.findRequiredViewAsType(root, R.id.back, "field 'back'", RecyclingImageView.class);
	}

	@Override
	public void unbind() {
		StoreActivity target = activity;
		// A second unbind call throws, because the first one has already cleared the activity
		// reference.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing the reference first makes this binding single-use before the view fields are
		// nulled.
		activity = null;

		target.top_function = null;
		target.head_dress = null;
		target.jacket_dress = null;
		target.pants_dress = null;
		target.shoes_dress = null;
		target.jewelry = null;
		target.drawer = null;
		target.page_present = null;
		target.golden_count = null;
		target.forward = null;
		target.backward = null;
		target.eric_help = null;
		target.confirm = null;
		target.back_to_eric_dress = null;
		target.back = null;
	}
}
