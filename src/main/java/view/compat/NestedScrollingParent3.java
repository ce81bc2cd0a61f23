/*
 * Extends the parent callbacks with a nested-scroll call that also receives a consumed array.
 */
package view.compat;

import android.view.View;

public interface NestedScrollingParent3 extends NestedScrollingParent2{
    void onNestedScrollConsumed(View target, int dxConsumed, int dyConsumed,
                                       int dxUnconsumed, int dyUnconsumed, int type,
                                       int[] consumed);
}
