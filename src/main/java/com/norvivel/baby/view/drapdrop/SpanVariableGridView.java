/*
 * A GridView that passes each change of a dragged child's slot to its adapter when the adapter
 * implements ChildPositionListener; CoolDragAndDropGridView calls it during a drag.
 */
package com.norvivel.baby.view.drapdrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid whose adapter can follow where its children are moved: an adapter that implements
 * ChildPositionListener is told each time a child is placed at another position.
 */
public class SpanVariableGridView extends GridView {

    public interface ChildPositionListener {
        /**
         * The child that started at startPosition moved from origin to destination.
         */
        void onChildPositioned(View v, int origin, int destination, int startPosition);
    }

    public SpanVariableGridView(Context context) {
        super(context);
    }

    public SpanVariableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpanVariableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adapters that do not implement ChildPositionListener, and a null adapter, are skipped, so
     * the grid works with any ListAdapter.
     */
    protected void notifyChildPositioned(View child, int origin, int destination, int startPosition) {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof ChildPositionListener) {
            ((ChildPositionListener) adapter).onChildPositioned(child, origin, destination, startPosition);
        }
    }
}
