/*
 * Binds the registration screen's views into RegisterActivity fields with Butter Knife and clears
 * them on unbind. The constructor looks up each view under source by id and assigns it to its
 * field. unbind releases the target and nulls the same fields, so both lists must change together
 * when a view is added or removed.
 */
package com.norvivel.baby.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.ClearableEditText;
import com.norvivel.baby.view.RecyclingImageView;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private RegisterActivity target;

    public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or the view is not of the
        // given class, naming the field in the message, so a layout that drops one of these ids
        // fails at bind time.
        target.account_number_checker = Utils.findRequiredViewAsType(source, R.id.account_number_checker, "field 'account_number_checker'", CheckBox.class);
        target.birthday_checker = Utils.findRequiredViewAsType(source, R.id.birthday_checker, "field 'birthday_checker'", CheckBox.class);
        target.password_checker = Utils.findRequiredViewAsType(source, R.id.password_checker, "field 'password_checker'", CheckBox.class);
        target.password_again_checker = Utils.findRequiredViewAsType(source, R.id.password_again_checker, "field 'password_again_checker'", CheckBox.class);
        target.account_number = Utils.findRequiredViewAsType(source, R.id.account_number, "field 'account_number'", ClearableEditText.class);
        target.password_container = Utils.findRequiredViewAsType(source, R.id.password_container, "field 'password_container'", LinearLayout.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", ClearableEditText.class);
        target.password_again_container = Utils.findRequiredViewAsType(source, R.id.password_again_container, "field 'password_again_container'", LinearLayout.class);
        target.password_again = Utils.findRequiredViewAsType(source, R.id.password_again, "field 'password_again'", ClearableEditText.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", ClearableEditText.class);
        target.telephone = Utils.findRequiredViewAsType(source, R.id.telephone, "field 'telephone'", ClearableEditText.class);
        // The field back is bound to the id backIcon, not to an id of the same name.
        target.back = Utils.findRequiredViewAsType(source, R.id.backIcon, "field 'back'", RecyclingImageView.class);
        target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
        target.birthday_container = Utils.findRequiredViewAsType(source, R.id.birthday_container, "field 'birthday_container'", LinearLayout.class);
        target.birthday_year = Utils.findRequiredViewAsType(source, R.id.birthday_year, "field 'birthday_year'", TextView.class);
        target.birthday_month = Utils.findRequiredViewAsType(source, R.id.birthday_month, "field 'birthday_month'", TextView.class);
        target.birthday_date = Utils.findRequiredViewAsType(source, R.id.birthday_date, "field 'birthday_date'", TextView.class);
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is reset here, so the activity no longer holds its
        // views through them.
        target.account_number_checker = null;
        target.birthday_checker = null;
        target.password_checker = null;
        target.password_again_checker = null;
        target.account_number = null;
        target.password_container = null;
        target.password = null;
        target.password_again_container = null;
        target.password_again = null;
        target.email = null;
        target.telephone = null;
        target.back = null;
        target.confirm = null;
        target.birthday_container = null;
        target.birthday_year = null;
        target.birthday_month = null;
        target.birthday_date = null;
    }
}
