/*
 * Binds MergeMemberDialog's protected view fields to views in its inflated layout by id, and
 * clears them again in unbind. ButterKnife.bind in MergeMemberDialog.initViews reaches this
 * constructor, and each lookup throws if its id is absent or the view has a different type, naming
 * the field in the message.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.ClearableEditText;

public class MergeMemberDialog_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run; a repeated unbind detects this and throws.
     */
    private MergeMemberDialog target;

    public MergeMemberDialog_ViewBinding(MergeMemberDialog target, View source) {
        this.target = target;

        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
        target.account_number_checker = Utils.findRequiredViewAsType(source, R.id.account_number_checker, "field 'account_number_checker'", CheckBox.class);
        target.birthday_checker = Utils.findRequiredViewAsType(source, R.id.birthday_checker, "field 'birthday_checker'", CheckBox.class);
        target.account_number = Utils.findRequiredViewAsType(source, R.id.account_number, "field 'account_number'", ClearableEditText.class);
        target.birthday_container = Utils.findRequiredViewAsType(source, R.id.birthday_container, "field 'birthday_container'", LinearLayout.class);
        target.birthday_year = Utils.findRequiredViewAsType(source, R.id.birthday_year, "field 'birthday_year'", TextView.class);
        target.birthday_month = Utils.findRequiredViewAsType(source, R.id.birthday_month, "field 'birthday_month'", TextView.class);
        target.birthday_date = Utils.findRequiredViewAsType(source, R.id.birthday_date, "field 'birthday_date'", TextView.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    }

    @Override
    public void unbind() {
        MergeMemberDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later unbind call fails at the check above.
        this.target = null;

        // Drops every view reference, so the dialog object no longer holds the inflated views.
        target.confirm = null;
        target.account_number_checker = null;
        target.birthday_checker = null;
        target.account_number = null;
        target.birthday_container = null;
        target.birthday_year = null;
        target.birthday_month = null;
        target.birthday_date = null;
        target.close = null;
    }
}
