/*
 * Connects each @BindView field of AccountDataSettingActivity to its view and later releases them.
 * ButterKnife.bind(this) in the activity's onCreate creates this binding with the content root,
 * and the returned Unbinder is kept in unbinder. unbind sets every field back to null, so the
 * views must not be used after that.
 */
package com.norvivel.baby.activity.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.RecyclingImageView;

public class AccountDataSettingActivity_ViewBinding implements Unbinder {
    private AccountDataSettingActivity target;

    /**
     * Finds each id under view and casts it to the field's type; Utils.findRequiredViewAsType
     * throws if a view is absent, naming the field, so the layout must contain all eleven ids.
     */
    public AccountDataSettingActivity_ViewBinding(AccountDataSettingActivity target, View view) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(view, R.id.back, "field 'back'", RecyclingImageView.class);
        target.account_number =  Utils.findRequiredViewAsType(view, R.id.account_number, "field 'account_number'", TextView.class);
        target.password =  Utils.findRequiredViewAsType(view, R.id.password, "field 'password'", TextView.class);
        target.password_button =  Utils.findRequiredViewAsType(view, R.id.password_button, "field 'password_button'", TextView.class);
        target.cell_phone =  Utils.findRequiredViewAsType(view, R.id.cell_phone, "field 'cell_phone'", TextView.class);
        target.cell_phone_button =  Utils.findRequiredViewAsType(view, R.id.cell_phone_button, "field 'cell_phone_button'", TextView.class);
        target.email =  Utils.findRequiredViewAsType(view, R.id.email, "field 'email'", TextView.class);
        target.email_button =  Utils.findRequiredViewAsType(view, R.id.email_button, "field 'email_button'", TextView.class);
        target.merge_button =  Utils.findRequiredViewAsType(view, R.id.merge_button, "field 'merge_button'", TextView.class);
        target.account_merge_container =  Utils.findRequiredViewAsType(view, R.id.account_merge_container, "field 'account_merge_container'", LinearLayout.class);
        target.bottom_divider =  Utils.findRequiredViewAsType(view, R.id.bottom_divider, "field 'bottom_divider'", RecyclingImageView.class);
    }

    @Override
	public void unbind() {
		// The target is cleared before the fields are nulled, so a second unbind finds null and
		// throws IllegalStateException instead of running twice.
		AccountDataSettingActivity target = this.target;

		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.back = null;
		target.account_number = null;
		target.password = null;
		target.password_button = null;
		target.cell_phone = null;
		target.cell_phone_button = null;
		target.email = null;
		target.email_button = null;
		target.merge_button = null;
		target.account_merge_container = null;
		target.bottom_divider = null;
	}
}
