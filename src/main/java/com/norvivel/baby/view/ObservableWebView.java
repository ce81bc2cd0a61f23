/*
 * A WebView subclass whose three constructors only pass their arguments to WebView, so it adds no
 * behaviour and can stand in a layout wherever a WebView can.
 */
package com.norvivel.baby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView used by the news detail and web fragments.
 */
public class ObservableWebView extends WebView {

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
