/*
 * Fills WebGameActivity's four view fields by id, throwing if any view is missing or not of the
 * expected type. unbind clears them and refuses to run twice.
 */
package com.norvivel.baby.activity.module.function;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvivel.baby.R;

public class WebGameActivity_ViewBinding implements Unbinder {
    private WebGameActivity target;

    public WebGameActivity_ViewBinding(WebGameActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", WebView.class);
        // The field name differs from the view id, so a lookup failure names field 'loading' while
        // the id is webview_loading.
        target.loading = Utils.findRequiredViewAsType(source, R.id.webview_loading, "field 'loading'", ViewGroup.class);
        target.progressBar_title = Utils.findRequiredViewAsType(source, R.id.progressBar_title, "field 'progressBar_title'", TextView.class);
    }

    @Override
    public void unbind() {
        WebGameActivity target = this.target;
        // A null target means the bindings were already cleared, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.web = null;
        target.loading = null;
        target.progressBar_title = null;
    }
}
