/*
 * Binds PopupWebDialog's five protected view fields to views in its inflated layout by id, and
 * releases them in unbind. ButterKnife.bind in initWebView reaches this constructor, and each
 * lookup throws if its id is missing or the view has another type.
 */
package com.norvivel.baby.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;

public class PopupWebDialog_ViewBinding implements Unbinder {
    /**
     * Becomes null once unbind has run.
     */
    private PopupWebDialog target;

    public PopupWebDialog_ViewBinding(PopupWebDialog target, View source) {
        this.target = target;

        target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ViewGroup.class);
        target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", Button.class);
        target.dissagree = Utils.findRequiredViewAsType(source, R.id.dissagree, "field 'dissagree'", Button.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    }

    @Override
    public void unbind() {
        PopupWebDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a second unbind call throws IllegalStateException at the
        // check above.
        this.target = null;

        // Drops every view reference, including the WebView, so the dialog object no longer holds
        // them.
        target.web = null;
        target.loading = null;
        target.agree = null;
        target.dissagree = null;
        target.close = null;
    }
}
