/*
 * A concrete TwoWayAdapterView with no extra behaviour; its three constructors only pass their
 * arguments on, so it can be used directly from layouts.
 */
package com.norvivel.baby.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid of adapter items; the column count comes from setNumColumns or the layout.
 */
public class TwoWayGridView extends TwoWayAdapterView {

    public TwoWayGridView(Context context) {
        super(context);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoWayGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
