/*
 * Looks up the required praise ImageView in a ParentPariseDialog layout by id; ButterKnife's Utils
 * throws if the view is missing or has another type. unbind always throws IllegalStateException.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;

public class ParentPariseDialog_ViewBinding implements Unbinder {

    public ParentPariseDialog_ViewBinding(ParentPariseDialog target,
                                          View source) {
        ImageView praise = Utils.findRequiredViewAsType(source, R.id.praise, "field 'praise'", ImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
        throw new IllegalStateException("Bindings already cleared.");
    }
}
