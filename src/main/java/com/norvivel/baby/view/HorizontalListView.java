/*
 * Lays out every adapter item side by side in one row and scrolls them by shifting the children,
 * not the view itself. setAdapter and adapter data events set dataChanged, and the next measure
 * pass rebuilds all children from the adapter. Layout then places them left to right with
 * dividerWidth between them, works out how far the row can scroll and re-applies scrollOffset.
 * Touch goes to a GestureDetector: drags call scrollBy, which clamps the offset and moves the
 * children, and taps are matched to a child and reported as item clicks. Dividers are drawn after
 * the children, in the gaps that layout leaves.
 */
package com.norvivel.baby.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Single row of adapter items that scrolls sideways, with a divider between items. A row holds a
 * page worth of items, so every item view is kept; nothing is recycled.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    private Drawable divider;
    private int dividerWidth;
    /**
     * How far the content is shifted left, in pixels; kept within 0..maxScrollOffset and
     * re-applied to the children after each layout.
     */
    private int scrollOffset;
    /**
     * Content width beyond the view's width, set by onLayout; it is 0 when everything fits, which
     * also keeps drags from being taken from the parent.
     */
    private int maxScrollOffset;
    /**
     * Starts true so the first measure pass builds the children.
     */
    private boolean dataChanged = true;
    /**
     * X of the last ACTION_DOWN, used to tell when a sideways drag has passed touchSlop.
     */
    private float downX;
    private final int touchSlop;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            // An invalidated data set also sends the row back to its start, unlike onChanged,
            // which keeps the offset and leaves onLayout to clamp it if the row got shorter.
            scrollOffset = 0;
            requestLayout();
        }
    };

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector go on to report scrolls and taps for this
            // gesture.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX is the previous x minus the new x, so a finger moving left gives a
            // positive value and moves the content left.
            scrollBy((int) distanceX);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Child bounds already include the scroll shift, so the tap is compared in view
                // coordinates; the child index is also the adapter position because every item has
                // a child.
                if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                    performItemClick(child, i, adapter.getItemId(i));
                    return true;
                }
            }
            return false;
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, gestureListener);
        setWillNotDraw(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        scrollOffset = 0;
        dataChanged = true;
        requestLayout();
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
        invalidate();
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so the item at position starts at the left edge, as far as the row allows.
     */
    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // getLeft already includes the current shift, so this difference is the extra scroll
            // needed; example: an item at left 250 with padding 10 asks for 240, which scrollBy
            // cuts down to maxScrollOffset if that is smaller.
            scrollBy(getChildAt(position).getLeft() - getPaddingLeft());
        }
    }

    private void scrollBy(int dx) {
        // Example: offset 100, max 120 and dx 50 give 120, so the children move by -20; when
        // clamping leaves the offset unchanged, nothing moves or redraws.
        int offset = Math.max(0, Math.min(maxScrollOffset, scrollOffset + dx));
        if (offset != scrollOffset) {
            offsetChildren(scrollOffset - offset);
            scrollOffset = offset;
            invalidate();
        }
    }

    private void offsetChildren(int dx) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).offsetLeftAndRight(dx);
        }
    }

    private void fillChildren() {
        // Every item view is made anew with no convertView, because the old children are discarded
        // here.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Items without layout params take the row's height and their own width.
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            fillChildren();
            dataChanged = false;
        }
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), ViewGroup.LayoutParams.WRAP_CONTENT);
        // An UNSPECIFIED width lets each item take its natural width, so the row scrolls instead
        // of squeezing the items.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // An exact height is used as given; otherwise the row takes the tallest item plus padding,
        // within the parent's limit.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed from scratch on each layout, without the shift; offsetChildren
            // below applies it.
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + dividerWidth;
        }
        // Example: three 100 px items, dividerWidth 10 and no padding leave x at 330; the last
        // divider is dropped, so content is 320, and in a 200 px view maxScrollOffset is 120.
        int contentWidth = getChildCount() == 0 ? 0 : x - dividerWidth + getPaddingRight();
        maxScrollOffset = Math.max(0, contentWidth - (right - left));
        // Clamps an offset left over from longer content.
        scrollOffset = Math.min(scrollOffset, maxScrollOffset);
        offsetChildren(-scrollOffset);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (divider == null || dividerWidth <= 0) {
            return;
        }
        // One divider goes in each gap, so the last child gets none; the bounds follow the shifted
        // children and their height.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            divider.setBounds(child.getRight(), child.getTop(), child.getRight() + dividerWidth, child.getBottom());
            divider.draw(canvas);
        }
    }

    /**
     * A sideways drag past the touch slop is taken from the items and kept from the parent pager
     * while the row can still scroll.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                // The down event is fed to the detector here because a later intercept sends only
                // the following events to onTouchEvent.
                gestureDetector.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop && maxScrollOffset > 0) {
                    // Once the drag is taken, the parent, such as a pager, is kept from stealing
                    // the rest of it.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector does not handle fall back to the normal View handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
