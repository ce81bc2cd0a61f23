/*
 * Shared base for GridView subclasses that report item clicks through ItemClickListener, whose
 * first argument is typed as this class rather than as a general AdapterView.
 */
package com.norvivel.baby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * Base of the grids of frames, effects, sounds and colours. Item clicks are reported through
 * ItemClickListener, which receives this view.
 */
public abstract class TwoWayAdapterView extends GridView {

    public interface ItemClickListener {
        void onItemClick(TwoWayAdapterView parent, View view, int position, long id);
    }

    public TwoWayAdapterView(Context context) {
        super(context);
    }

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoWayAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Wraps the listener in an AdapterView.OnItemClickListener that passes this view in place of
     * the parent; null removes any listener.
     */
    public void setOnItemClickListener(final ItemClickListener listener) {
        if (listener == null) {
            // The cast picks GridView's overload, since a bare null would match both
            // setOnItemClickListener methods.
            super.setOnItemClickListener((AdapterView.OnItemClickListener) null);
            return;
        }
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(TwoWayAdapterView.this, view, position, id);
            }
        });
    }
}
