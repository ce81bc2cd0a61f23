/*
 * Fills the four bound view fields of a SaveRoomDialog from its inflated layout and clears them on
 * unbind. Each lookup fails with an error naming the field if the view is missing or has the wrong
 * type.
 */
package com.norvivel.baby.activity.dress.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class SaveRoomDialog_ViewBinding implements Unbinder
{
	private SaveRoomDialog target;

	public SaveRoomDialog_ViewBinding(SaveRoomDialog target, View source)
	{
		this.target = target;

		target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", RecyclingImageView.class);
		target.line_share = Utils.findRequiredViewAsType(source, R.id.line_share, "field 'line_share'", ImageView.class);
		target.facebook_share = Utils.findRequiredViewAsType(source, R.id.facebook_share, "field \'facebook_share\'",
				ImageView.class);
		target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
	}

	@Override
	public void unbind()
	{
		SaveRoomDialog target = this.target;
		if(null == target)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target before the fields makes a second unbind hit the exception above instead
		// of silently running again.
		this.target = null;

		target.photo = null;
		target.line_share = null;
		target.facebook_share = null;
		target.confirm = null;
	}
}
