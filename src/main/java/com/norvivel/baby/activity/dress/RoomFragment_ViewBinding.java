/*
 * Sets each view field of RoomFragment to its view in the inflated layout by id, and clears them
 * again. The constructor uses a required, typed lookup for each field, which fails at once if the
 * id is missing or the view has another type. unbind nulls the target and every field. A second
 * call to unbind throws IllegalStateException, because target is already null.
 */
package com.norvivel.baby.activity.dress;

import android.view.View;
import android.widget.AnalogClock;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class RoomFragment_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind, and it doubles as the marker that unbind already
	 * ran.
	 */
	private RoomFragment target;

	/**
	 * The quoted field names appear only in the error text when a lookup fails.
	 */
	public RoomFragment_ViewBinding(RoomFragment target, View source) {
		this.target = target;

		target.back_ground = Utils.findRequiredViewAsType(source, R.id.back_ground, "field 'back_ground'", RecyclingImageView.class);
		target.eric_room_layout = Utils.findRequiredViewAsType(source, R.id.eric_room_layout, "field 'eric_room_layout'", RelativeLayout.class);
		target.clock = Utils.findRequiredViewAsType(source, R.id.clock, "field 'clock'", AnalogClock.class);
		target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
		target.eric_dress = Utils.findRequiredViewAsType(source, R.id.eric_dress, "field 'eric_dress'", ImageView.class);
		target.eric_store = Utils.findRequiredViewAsType(source, R.id.eric_store, "field 'eric_store'", ImageView.class);
		target.take_photo = Utils.findRequiredViewAsType(source, R.id.take_photo, "field 'take_photo'", ImageView.class);
		target.eric_help = Utils.findRequiredViewAsType(source, R.id.eric_help, "field 'eric_help'", ImageView.class);
		target.eric_idol_present_container = Utils.findRequiredViewAsType(source, R.id.eric_idol_present_container, "field 'eric_idol_present_container'",
				RelativeLayout.class);
		target.idol_nake_body = Utils.findRequiredViewAsType(source, R.id.idol_nake_body, "field 'idol_nake_body'", RecyclingImageView.class);
		target.idol_dress_head = Utils.findRequiredViewAsType(source, R.id.idol_dress_head, "field 'idol_dress_head'", RecyclingImageView.class);
		target.idol_dress_jacket = Utils.findRequiredViewAsType(source, R.id.idol_dress_jacket, "field 'idol_dress_jacket'", RecyclingImageView.class);
		target.idol_dress_pants = Utils.findRequiredViewAsType(source, R.id.idol_dress_pants, "field 'idol_dress_pants'", RecyclingImageView.class);
		target.idol_dress_shoes = Utils.findRequiredViewAsType(source, R.id.idol_dress_shoes, "field 'idol_dress_shoes'", RecyclingImageView.class);
		target.idol_dress_jewelry = Utils.findRequiredViewAsType(source, R.id.idol_dress_jewelry, "field 'idol_dress_jewelry'", RecyclingImageView.class);
		target.golden_count = Utils.findRequiredViewAsType(source, R.id.golden_count, "field 'golden_count'", TextView.class);
	}

	@Override
	public void unbind() {
		RoomFragment target = this.target;
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the fields, so a repeated unbind fails on the check above.
		this.target = null;

		// Drops the fragment's references to the old view tree, so its views are not kept once the
		// fragment's view is gone.
		target.back_ground = null;
		target.eric_room_layout = null;
		target.clock = null;
		target.back = null;
		target.eric_dress = null;
		target.eric_store = null;
		target.take_photo = null;
		target.eric_help = null;
		target.eric_idol_present_container = null;
		target.idol_nake_body = null;
		target.idol_dress_head = null;
		target.idol_dress_jacket = null;
		target.idol_dress_pants = null;
		target.idol_dress_shoes = null;
		target.idol_dress_jewelry = null;
		target.golden_count = null;

	}
}
