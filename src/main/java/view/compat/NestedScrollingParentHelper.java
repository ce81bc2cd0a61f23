package view.compat;

import android.view.View;
import android.view.ViewGroup;

/**
 * Keeps the accepted nested scroll axes for touch (0) and non-touch (1) scrolls in separate
 * fields, so stopping one type leaves the other intact.
 */
public class NestedScrollingParentHelper {

    private int nestedScrollAxesTouch;

    private int nestedScrollAxesNonTouch;

    /**
     * Construct a new NestedScrollingParentHelper for the given {@link ViewGroup ViewParent}.
     *
     * @param viewParent View to create a parent helper for.
     */
    public NestedScrollingParentHelper(ViewGroup viewParent) {
        // Nothing currently required.
    }

    /**
     * Return the current axes of nested scrolling for this ViewParent. If it is not
     * currently nested scrolling, this will return
     * {@link android.view.View#SCROLL_AXIS_NONE}.
     *
     * @return Flags indicating the currently expressed scrolling axes, or
     * {@link android.view.View#SCROLL_AXIS_NONE} if the view not currently nested scrolling.
     */
    public int getNestedScrollAxes() {
        // Union of both types: while either scroll is active its axes are reported. The result is
        // SCROLL_AXIS_NONE only once both are cleared.
        return nestedScrollAxesTouch | nestedScrollAxesNonTouch;
    }

    /**
     * Default implementation to inform a view parent of nested scrolling beginning.
     * A view parent receiving this callback should respond by returning true and preparing for
     * future calls to {@link NestedScrollingParent2#onNestedPreScroll(View, int, int, int[], int)},
     * {@link NestedScrollingParent2#onNestedScroll(View, int, int, int, int, int)},
     * and corresponding methods.
     *
     * @param child  Direct child of this ViewParent containing target
     * @param target View that initiated the nested scroll
     * @param axes Axes of scrolling
     */
    public void onNestedScrollAcceptedDefault(View child, View target, int axes) {
        storeNestedScrollAxes(child, target, axes, 0);
    }

    /**
     * Replaces the stored axes rather than adding to them. Unknown types are stored as touch.
     */
    public void storeNestedScrollAxes(View child, View target, int axes, int type) {
        switch (type) {
            case 1:
                nestedScrollAxesNonTouch = axes;
                break;
            case 0:
            default:
                nestedScrollAxesTouch = axes;
        }
    }

    /**
     * Default implementation to finish nested scrolling for this ViewParent.
     * This should be called after nested scrolling ends naturally by the cessation of interaction,
     * a fling, or a nested scroll that does not consume all scrolling distance.
     * A view parent receiving this callback should prepare to receive no more nested scroll
     * events for a while and perform any appropriate cleanup.
     *
     */
    public void onStopNestedScrollDefault(View target) {
        onStopNestedScrollForType(target, 0);
    }

    /**
     * Clears only the given type. Unknown types clear the touch axes.
     */
    public void onStopNestedScrollForType(View target, int type) {
        switch (type) {
            case 1:
                nestedScrollAxesNonTouch = View.SCROLL_AXIS_NONE;
                break;
            case 0:
            default:
                nestedScrollAxesTouch = View.SCROLL_AXIS_NONE;
        }
    }
}
