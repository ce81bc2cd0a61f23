/*
 * A marker at a Point with an int index; both fields are public and mutable.
 */
package app.puzzle;

import android.graphics.Point;

public class PointMarker {
    public Point position;
    public int   index;

    public PointMarker(Point position, int index) {
        this.position = position;
        this.index = index;
    }
}
