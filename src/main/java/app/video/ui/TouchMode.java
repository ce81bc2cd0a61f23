/*
 * PhotoMatrixHelper.onTouch keeps this between events to route ACTION_MOVE.
 */
package app.video.ui;

/**
 * What the current touch gesture does to a matrix-placed image: nothing, a one-finger drag or a
 * two-finger zoom.
 */
public enum TouchMode {
    NONE,
    DRAG,
    ZOOM
}
