/*
 * Fills the five view fields of an ErrorMessageDialog from its inflated layout by assigning them
 * directly into the dialog, and nulls them again on unbind.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ErrorMessageDialog_ViewBinding implements Unbinder {
    /**
     * Held only until unbind. A null value here marks the bindings as already cleared.
     */
    private ErrorMessageDialog target;

    public ErrorMessageDialog_ViewBinding(ErrorMessageDialog errorMessageDialog, View view) {
        this.target = errorMessageDialog;
        // Each lookup fails at once if the id is absent or the view has another type, so a layout
        // mismatch surfaces during binding rather than later when a field is used.
        errorMessageDialog.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        errorMessageDialog.alert_title = Utils.findRequiredViewAsType(view, R.id.alert_title, "field 'alert_title'", ImageView.class);
        errorMessageDialog.message = Utils.findRequiredViewAsType(view, com.facebook.login.R.id.message, "field 'message'", TextView.class);
        errorMessageDialog.confirm = Utils.findRequiredViewAsType(view, R.id.confirm, "field 'confirm'", Button.class);
        errorMessageDialog.cancel = Utils.findRequiredViewAsType(view, R.id.cancel, "field 'cancel'", Button.class);
    }

    @Override
    public void unbind() {
        ErrorMessageDialog errorMessageDialog = this.target;
        if (errorMessageDialog != null) {
            this.target = null;
            errorMessageDialog.title = null;
            errorMessageDialog.alert_title = null;
            errorMessageDialog.message = null;
            errorMessageDialog.confirm = null;
            errorMessageDialog.cancel = null;
            return;
        }
        // Reached only on a second unbind, after the first call has nulled target.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
