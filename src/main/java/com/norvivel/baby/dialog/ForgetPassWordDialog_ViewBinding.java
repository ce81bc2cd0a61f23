/*
 * Assigns the account field and the two buttons of a ForgetPassWordDialog from its inflated
 * layout, and nulls them on unbind. ButterKnife.bind in the dialog's initViews creates it.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.ClearableEditText;

public class ForgetPassWordDialog_ViewBinding implements Unbinder {
    private ForgetPassWordDialog target;

    public ForgetPassWordDialog_ViewBinding(ForgetPassWordDialog forgetPassWordDialog, View view) {
        this.target = forgetPassWordDialog;
        // Each lookup fails immediately if its id is missing from the layout or the view has
        // another type.
        forgetPassWordDialog.account = Utils.findRequiredViewAsType(view, R.id.account, "field 'account'", ClearableEditText.class);
        forgetPassWordDialog.confirm = Utils.findRequiredViewAsType(view, R.id.confirm, "field 'confirm'", Button.class);
        forgetPassWordDialog.close_button = Utils.findRequiredViewAsType(view, R.id.close_button, "field 'close_button'", ImageView.class);
    }

    @Override
    public void unbind() {
        ForgetPassWordDialog forgetPassWordDialog = this.target;
        // A second unbind finds target null and throws instead of clearing again.
        if (forgetPassWordDialog != null) {
            this.target = null;
            forgetPassWordDialog.account = null;
            forgetPassWordDialog.confirm = null;
            forgetPassWordDialog.close_button = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
