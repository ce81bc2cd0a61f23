/*
 * Fills the title, message, confirm and cancel fields of a MergeConfirmMessageDialog from its
 * inflated layout, and nulls them again on unbind. ButterKnife.bind in the dialog's initViews
 * constructs it.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MergeConfirmMessageDialog_ViewBinding implements Unbinder {
    private MergeConfirmMessageDialog target;

    public MergeConfirmMessageDialog_ViewBinding(MergeConfirmMessageDialog mergeConfirmMessageDialog, View view) {
        this.target = mergeConfirmMessageDialog;
        // Each lookup fails during construction if its id is absent or the view has another type,
        // so the dialog never gets a null field from here.
        mergeConfirmMessageDialog.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
        mergeConfirmMessageDialog.message = Utils.findRequiredViewAsType(view, com.facebook.login.R.id.message, "field 'message'", TextView.class);
        mergeConfirmMessageDialog.confirm = Utils.findRequiredViewAsType(view, R.id.confirm, "field 'confirm'", Button.class);
        mergeConfirmMessageDialog.cancel = Utils.findRequiredViewAsType(view, R.id.cancel, "field 'cancel'", Button.class);
    }

    @Override
    public void unbind() {
        MergeConfirmMessageDialog mergeConfirmMessageDialog = this.target;
        // A null target means unbind already ran, so a second call throws IllegalStateException.
        if (mergeConfirmMessageDialog != null) {
            this.target = null;
            mergeConfirmMessageDialog.title = null;
            mergeConfirmMessageDialog.message = null;
            mergeConfirmMessageDialog.confirm = null;
            mergeConfirmMessageDialog.cancel = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
