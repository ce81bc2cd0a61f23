/*
 * Callbacks a nested-scroll parent implements: accept or decline the start, take the pre-scroll
 * and scroll deltas, then stop. Each call carries an int scroll type.
 */
package view.compat;

import android.view.View;

public interface NestedScrollingParent2 {

    void onNestedScrollAccepted(View child, View target, int axes, int type);


    boolean onStartNestedScroll(View child, View target, int axes, int type);

    void onStopNestedScroll(View target, int type);

    void onNestedScroll(View target, int dxConsumed, int dyConsumed,
                               int dxUnconsumed, int dyUnconsumed, int type);

    void onNestedPreScroll(View target, int dx, int dy, int[] consumed,
                               int type);
}
