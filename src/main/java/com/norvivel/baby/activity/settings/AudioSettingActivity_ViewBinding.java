/*
 * Fills AudioSettingActivity's back and sound_checker fields from its layout and nulls them on
 * unbind; a missing view makes the constructor throw, and a second unbind throws
 * IllegalStateException because target is cleared first.
 */
package com.norvivel.baby.activity.settings;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class AudioSettingActivity_ViewBinding implements Unbinder {
	private AudioSettingActivity target;

	public AudioSettingActivity_ViewBinding(AudioSettingActivity target, View view) {
		this.target = target;

		target.back = Utils.findRequiredViewAsType(view, R.id.back, "field 'back'", RecyclingImageView.class);
		target.sound_checker =  Utils.findRequiredViewAsType(view, R.id.sound_checker, "field 'sound_checker'", CheckBox.class);
	}

    @Override
	public void unbind() {
		AudioSettingActivity target = this.target;

		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.back = null;
		target.sound_checker = null;
	}
}
