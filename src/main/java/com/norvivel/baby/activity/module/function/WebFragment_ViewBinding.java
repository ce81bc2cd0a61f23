/*
 * Fills WebFragment's three view fields from an inflated layout by id, throwing if any view is
 * missing or of the wrong type. unbind nulls those fields and may run only once.
 */
package com.norvivel.baby.activity.module.function;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;
import com.norvivel.baby.view.ObservableWebView;

public class WebFragment_ViewBinding implements Unbinder {
    private WebFragment target;

    public WebFragment_ViewBinding(WebFragment target, View source) {
        this.target = target;

        target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", ObservableWebView.class);
        target.webview_loading = Utils.findRequiredViewAsType(source, R.id.webview_loading, "field 'webview_loading'", ViewGroup.class);
        target.progressBar_title = Utils.findRequiredViewAsType(source, R.id.progressBar_title, "field 'progressBar_title'", TextView.class);
    }

    @Override
    public void unbind() {
        WebFragment target = this.target;
        // A null target means unbind has already run, so a second call throws instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.web = null;
        target.webview_loading = null;
        target.progressBar_title = null;
    }
}
