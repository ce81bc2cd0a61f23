/*
 * Fills the register, message_text and leave fields of a HasAccountDialog from its layout during
 * ButterKnife.bind, and nulls them on unbind.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvivel.baby.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HasAccountDialog_ViewBinding implements Unbinder {
    private HasAccountDialog target;

    public HasAccountDialog_ViewBinding(HasAccountDialog hasAccountDialog, View view) {
        this.target = hasAccountDialog;
        // A missing id or a wrong view type makes these lookups fail while the dialog is being
        // constructed.
        hasAccountDialog.register = Utils.findRequiredViewAsType(view, R.id.register, "field 'register'", Button.class);
        hasAccountDialog.message_text = Utils.findRequiredViewAsType(view, R.id.message_text, "field 'message_text'", TextView.class);
        hasAccountDialog.leave = Utils.findRequiredViewAsType(view, R.id.leave, "field 'leave'", Button.class);
    }

    @Override
    public void unbind() {
        HasAccountDialog hasAccountDialog = this.target;
        // Only the first unbind clears the fields. Later calls see a null target and throw.
        if (hasAccountDialog != null) {
            this.target = null;
            hasAccountDialog.register = null;
            hasAccountDialog.message_text = null;
            hasAccountDialog.leave = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
