/*
 * Binding class for GuestRegisterDilaog. The constructor looks up the child_name view as a
 * ClearableEditText, and unbind always throws IllegalStateException.
 */
package com.norvivel.baby.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.ClearableEditText;

public class GuestRegisterDilaog_ViewBinding implements Unbinder {

    public GuestRegisterDilaog_ViewBinding(GuestRegisterDilaog guestRegisterDilaog, View view) {
        ClearableEditText childName = Utils.findRequiredViewAsType(view, R.id.child_name, "field 'child_name'", ClearableEditText.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
