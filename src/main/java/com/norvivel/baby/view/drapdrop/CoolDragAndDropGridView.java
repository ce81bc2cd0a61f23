/*
 * Lets one grid item be dragged at a time. dispatchTouchEvent records every touch point, and
 * startDrag takes the item's view, its position and that point. While a drag is on, onTouchEvent
 * moves the view by translation, finds the slot under the finger and reports each change of slot
 * to the adapter and the listener. Release or cancel ends the drag through stopDrag, which
 * restores the view and reports the overall move. Layout positions are never changed here; the
 * adapter and the listener do any reordering.
 */
package com.norvivel.baby.view.drapdrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Grid whose items can be dragged to another position. startDrag (usually from a long press) lifts
 * the item, which then follows the finger; on release the listener gets the start and end
 * positions and reorders its data.
 */
public class CoolDragAndDropGridView extends SpanVariableGridView {

    public interface DragAndDropListener {
        void onItemMoved(int startPosition, int endPosition);

        void onItemDragging(int position, int originalPosition);

        void onDragStarted(int position);

        boolean isDraggable(int position);
    }

    private DragAndDropListener dragAndDropListener;
    private View dragView;
    /**
     * Adapter position where the drag began and the slot last passed over; both are
     * INVALID_POSITION when no drag is on.
     */
    private int startPosition = AdapterView.INVALID_POSITION;
    private int currentPosition = AdapterView.INVALID_POSITION;
    private float touchX;
    private float touchY;
    /**
     * Touch point when the drag began; the view's translation is the finger's travel since then.
     */
    private float dragStartX;
    private float dragStartY;

    public CoolDragAndDropGridView(Context context) {
        super(context);
    }

    public CoolDragAndDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoolDragAndDropGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDragAndDropListener(DragAndDropListener listener) {
        dragAndDropListener = listener;
    }

    /**
     * Lifts the item shown by view. Does nothing for a view that is not an item of this grid or
     * an item the listener does not allow to move.
     */
    public void startDrag(View view) {
        int position = getPositionForView(view);
        if (position == AdapterView.INVALID_POSITION
                || (dragAndDropListener != null && !dragAndDropListener.isDraggable(position))) {
            return;
        }
        // A non-null dragView is what marks a drag as on for onTouchEvent and stopDrag.
        dragView = view;
        startPosition = position;
        currentPosition = position;
        dragStartX = touchX;
        dragStartY = touchY;
        view.setAlpha(0.7f);
        // Raised above its neighbours without changing the child order the grid relies on.
        view.setTranslationZ(getResources().getDisplayMetrics().density * 8);
        if (getParent() != null) {
            // Keeps a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (dragAndDropListener != null) {
            dragAndDropListener.onDragStarted(position);
        }
    }

    /**
     * Puts the lifted item down; if it ended over another item, the listener gets the move.
     */
    public void stopDrag() {
        if (dragView == null) {
            return;
        }
        dragView.setTranslationX(0);
        dragView.setTranslationY(0);
        dragView.setTranslationZ(0);
        dragView.setAlpha(1f);
        dragView = null;
        // Example: an item lifted at 2 and released over 5 reports onItemMoved(2, 5); released
        // back over 2, or after passing over no other slot, it reports nothing.
        if (currentPosition != startPosition && dragAndDropListener != null) {
            dragAndDropListener.onItemMoved(startPosition, currentPosition);
        }
        startPosition = AdapterView.INVALID_POSITION;
        currentPosition = AdapterView.INVALID_POSITION;
    }

    /**
     * Position of the item whose slot holds the point. Slots are the children's laid-out bounds,
     * so the lifted item, moved only by translation, still owns the slot it came from.
     */
    private int positionAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                // Child indexes count from the first visible item, so the first visible position
                // is added to get an adapter position.
                return getFirstVisiblePosition() + i;
            }
        }
        return AdapterView.INVALID_POSITION;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Kept for every event, so startDrag knows where the finger is.
        touchX = event.getX();
        touchY = event.getY();
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragView == null) {
            // Without a drag, the grid's own scrolling and clicks work as usual; during a drag,
            // every event is consumed here.
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragView.setTranslationX(event.getX() - dragStartX);
                dragView.setTranslationY(event.getY() - dragStartY);
                int position = positionAt((int) event.getX(), (int) event.getY());
                // Over a gap, no slot is found and the last slot is kept; example: dragging from 2
                // over 3 and then 4 tells the adapter 2 to 3, then 3 to 4, each with start 2.
                if (position != AdapterView.INVALID_POSITION && position != currentPosition) {
                    notifyChildPositioned(dragView, currentPosition, position, startPosition);
                    currentPosition = position;
                    if (dragAndDropListener != null) {
                        dragAndDropListener.onItemDragging(position, startPosition);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
        }
        return true;
    }
}
