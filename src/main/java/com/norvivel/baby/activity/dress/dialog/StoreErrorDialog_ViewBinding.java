/*
 * Fills the message, confirm and cancel fields of a StoreErrorDialog from its inflated layout and
 * clears them on unbind. Each lookup fails with an error naming the field if the view is missing
 * or has the wrong type.
 */
package com.norvivel.baby.activity.dress.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;

public class StoreErrorDialog_ViewBinding implements Unbinder
{
	private StoreErrorDialog target;

	public StoreErrorDialog_ViewBinding(StoreErrorDialog target, View source)
	{
		this.target = target;

		target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
		target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
		target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
	}

	@Override
	public void unbind()
	{
		StoreErrorDialog target = this.target;
		if(null == target)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Nulling target first makes a repeated unbind throw rather than run twice.
		this.target = null;

		target.message = null;
		target.confirm = null;
		target.cancel = null;
	}
}
