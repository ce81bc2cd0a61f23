package view.compat;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewParentCompat;

/**
 * Tracks the nested scrolling parent of one child view, kept separately for touch (type 0) and
 * non-touch (type 1) scrolls, and forwards scroll and fling events to it through ViewParentCompat.
 */
public class NestedScrollingChildHelper {

    @NonNull
    private final View mView;

    /**
     * Set by startNestedScrollForType and cleared by stopNestedScrollForType. Null means no nested
     * scroll of that type is in progress.
     */
    private ViewParent nonTouchScrollParent;

    private ViewParent touchScrollParent;

    private boolean mIsNestedScrollingEnabled;

    /**
     * Created on first use and shared by all dispatches that get no consumed array, so its
     * contents are only valid until the next dispatch.
     */
    private int[] tempConsumedArray;

    public NestedScrollingChildHelper(@NonNull View view) {
        mView = view;
    }

    /**
     * Dispatch one or more events indicating that the nested scrolling child has scrolled in order
     * to consume the scroll.
     *
     * @param dxConsumed    Horizontal distance in pixels consumed by this view during this scroll step.
     * @param dyConsumed    Vertical distance in pixels consumed by this view during this scroll step.
     * @param dxUnconsumed  Horizontal scroll distance in pixels that this view could not consume. (e.g. because it is at its scroll boundary)
     * @param dyUnconsumed  Vertical scroll distance in pixels that this view could not consume. (e.g. because it is at its scroll boundary)
     * @param offsetInWindow Optional. If the nested scrolling child view was moved as a result of scrolling, the new offset of this view in the window is stored in this array.
     * @return true if the event was dispatched, false if it could not be dispatched.
     */
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        // Dispatches as a touch scroll with no consumed array, so the caller never learns what the
        // parent took.
        return dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0, null);
    }

    /**
     * Same as above, but the parent can report into consumed what it took of the unconsumed
     * distance. The dispatch result is dropped.
     */
    public void dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                               int dyUnconsumed, @Nullable int[] offsetInWindow, int type,
                                               @NonNull int[] consumed) {
        dispatchNestedScrollInternal(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type, consumed);
    }

    /**
     * Returns whether a touch nested scrolling parent is currently set, i.e. a nested scroll
     * started with {@link #startNestedScroll(int)} is in progress.
     *
     * @return true if a touch nested scrolling parent is set
     */
    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParentForType(0);
    }

    public boolean hasNestedScrollingParentForType(int type) {
        return getScrollParent(type) != null;
    }

    /**
     * Returns the value set by calling {@link #setNestedScrollingEnabled}.
     *
     * @return True if this view is configured to support nested scrolling,
     */
    public boolean isNestedScrollingEnabled() {
        return mIsNestedScrollingEnabled;
    }

    /**
     * Enables or disables nested scrolling for this view. If it was enabled,
     * a nested scroll in progress is stopped first.
     */
    public void setNestedScrollingEnabled(boolean enabled) {
        if (mIsNestedScrollingEnabled) {
           ViewCompat.stopNestedScroll(mView);
        }
        mIsNestedScrollingEnabled = enabled;
    }

    /**
     * Begin a nestable scroll operation along the given axes.
     *
     * @param axes Flags consisting of a combination of {@link View#SCROLL_AXIS_HORIZONTAL} and/or {@link View#SCROLL_AXIS_VERTICAL}.
     * @return true if a cooperative parent was found and nested scrolling has been enabled for the current gesture.
     */
    public boolean startNestedScroll(int axes) {
        return startNestedScrollForType(axes, 0);
    }

    public boolean startNestedScrollForType(int axes, int type) {
        // A repeated start for the same type returns at once, without walking the hierarchy or
        // notifying the parent again.
        if (hasNestedScrollingParentForType(type)) {
            // Already in progress
            return true;
        }

        if (isNestedScrollingEnabled()) {

            // The walk begins at the direct parent. child is always the direct child of p that
            // contains mView, so each candidate gets its own child as well as the originating
            // target.
            ViewParent p = mView.getParent();
            View child = mView;
            while (p != null) {
                if (ViewParentCompat.onStartNestedScroll(p, child,mView, axes, type)) {
                    // The parent is recorded before it is notified, so a call made from inside
                    // onNestedScrollAccepted already sees the scroll as active.
                    setScrollParent(type, p);
                    ViewParentCompat.onNestedScrollAccepted(p, child, mView, axes, type);
                    return true;
                }
                // A parent that is not a View cannot be passed as child, so child keeps the last
                // View seen.
                if (p instanceof View) {
                    child = (View) p;
                }
                p = p.getParent();
            }
        }
        return false;
    }

    /**
     * Set(touch or non-touch) scrolling parent for this {@link View}
     *
     * @param type 0 for touch, 1 for non-touch
     * @param parent scrolling parent to set
     */
    private void setScrollParent(int type, ViewParent parent) {
        // Types other than 0 and 1 are ignored. No parent is ever recorded for them, and
        // getScrollParent returns null.
        switch (type) {
            case 0:
                touchScrollParent = parent;
                break;
            case 1:
                nonTouchScrollParent = parent;
                break;
        }
    }

    /**
     * Get scrolling parent for this {@link View}
     *
     * @param type 0 for touch, 1 for non-touch
     *
     * @return parent used for scrolling
     */
    private ViewParent getScrollParent(int type) {
        switch (type) {
            case 0:
                return touchScrollParent;
            case 1:
                return nonTouchScrollParent;
        }
        // invalid type
        return null;
    }

    /**
     * Moves a {@link View} out of a nested scrolling operation started with
     * {@link #startNestedScroll(int)}.
     **/
    public void stopNestedScroll() {
        stopNestedScrollForType(0);
    }

    public void stopNestedScrollForType(int type) {
        ViewParent parent = getScrollParent(type);
        // With no recorded parent this is a no-op. Otherwise the parent is notified before it is
        // cleared.
        if (parent != null) {
            ViewParentCompat.onStopNestedScroll(parent, mView, type);
            setScrollParent(type, null);
        }
    }

    /**
     * Dispatch a fling to a nested scrolling parent.
     *
     * @param velocityX The fling velocity along the x axis
     * @param velocityY The fling velocity along the y axis
     * @param consumed  Whether or not the view has consumed the fling
     * @return {@code true} if the nested scrolling parent has consumed the flings
     */
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        if (isNestedScrollingEnabled()) {
            // Flings always go to the touch parent, whatever type the scroll was started with.
            ViewParent parent = getScrollParent(0);
            if (parent != null) {
                return ViewParentCompat.onNestedFling(parent, mView, velocityX,
                        velocityY, consumed);
            }
        }
        return false;
    }

    /**
     * Dispatch a fling to a nested scrolling parent before it is processed by this view.
     *
     * @param velocityX The fling velocity along the x axis
     * @param velocityY The fling velocity along the y axis
     * @return {@code true} if the nested scrolling parent has consumed the flings
     */
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getScrollParent(0);
            if (parent != null) {
                return ViewParentCompat.onNestedPreFling(parent, mView, velocityX,
                        velocityY);
            }
        }
        return false;
    }

    /**
     * Dispatch one or more events indicating that the nested scrolling child has scrolled in order
     * to consume part of the scroll.
     *
     * @param dx             Horizontal distance in pixels consumed by a scroll.
     * @param dy             Vertical distance in pixels consumed by a scroll.
     * @param consumed       a 2-element array representing the {Δx, Δy} of the consumed data.
     * @param offsetInWindow Optional. If the nested scrolling child view was moved as a result of scrolling, the new offset of this view in the window is stored in this array.
     * @return true if the parent consumed some or all of the scroll delta
     */
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return dispatchNestedPreScrollForType(dx, dy, consumed, offsetInWindow,  0);
    }

    public boolean dispatchNestedPreScrollForType(int dx, int dy, int[] consumed,
                                              int[] offsetInWindow, int type) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getScrollParent(type);
            if (parent == null) {
                return false;
            }
            // With zero delta the parent is not called: the offset is reset to 0,0 and the method
            // returns false.
            if (dx != 0 || dy != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    // This holds the window position before the parent runs. Afterwards it is
                    // replaced by the change, e.g. a view moving from y=300 to y=260 gives
                    // offsetInWindow[1] = -40.
                    mView.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                if (consumed == null) {
                    consumed = getTempConsumedArray();
                }
                // Zeroed every time, so the return value reflects only this parent's consumption.
                consumed[0] = 0;
                consumed[1] = 0;
                ViewParentCompat.onNestedPreScroll(parent, mView, dx, dy, consumed, type);

                if (offsetInWindow != null) {
                    mView.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                // True if the parent consumed any distance on either axis.
                return consumed[0] != 0 || consumed[1] != 0;
            } else if (offsetInWindow != null) {
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }

    private int[] getTempConsumedArray() {
        if (tempConsumedArray == null) {
            tempConsumedArray  = new int[2];
        }
        return tempConsumedArray;
    }

    private boolean dispatchNestedScrollInternal(int dxConsumed, int dyConsumed,
                                                 int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type, int[] consumed) {
        if (isNestedScrollingEnabled()) {
            ViewParent parent = getScrollParent(type);
            if (parent == null) {
                return false;
            }

            // The parent is called if any of the four values is nonzero. Returning true means it
            // was called, not that it consumed anything.
            if (dxConsumed != 0 || dyConsumed != 0
                    || dxUnconsumed != 0 || dyUnconsumed != 0) {
                int startX = 0;
                int startY = 0;
                if (offsetInWindow != null) {
                    mView.getLocationInWindow(offsetInWindow);
                    startX = offsetInWindow[0];
                    startY = offsetInWindow[1];
                }

                // Only the internal buffer is zeroed. A caller's consumed array reaches the parent
                // with its existing values.
                if (consumed == null) {
                    consumed = getTempConsumedArray();
                    consumed[0] = 0;
                    consumed[1] = 0;
                }

                ViewParentCompat.onNestedScroll(parent, mView, dxConsumed, dyConsumed,
                        dxUnconsumed, dyUnconsumed, type, consumed);

                if (offsetInWindow != null) {
                    mView.getLocationInWindow(offsetInWindow);
                    offsetInWindow[0] -= startX;
                    offsetInWindow[1] -= startY;
                }
                return true;
            } else if (offsetInWindow != null) {
                // No motion, no dispatch. Keep offsetInWindow up to date.
                offsetInWindow[0] = 0;
                offsetInWindow[1] = 0;
            }
        }
        return false;
    }
}
