/*
 * Holds one shared set of drawing settings: SparseArrays of paths, highlights and markers keyed by
 * int index, plus the selected marker, the drawing tool, the colour and the marker size. Callers
 * reach it through getInstance(). They change it with the setters or by mutating the arrays the
 * getters return, and reset() drops it.
 */
package app.puzzle;

import android.graphics.Color;
import android.graphics.Path;
import android.util.SparseArray;

import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;

import java.lang.ref.WeakReference;

public class DrawState {

    /**
     * Created on the first getInstance() call and set back to null by reset().
     */
    private static DrawState drawState;

    private SparseArray paths = new SparseArray();
    private SparseArray highlights = new SparseArray();

    private SparseArray markers= new SparseArray();


    private MarkerSize size = MarkerSize.Middle;
    private PointMarker selectedMarker;

    private DrawTool style = DrawTool.NONE;
    private int          color;

    /**
     * The colour comes from the first entry of R.array.color_default, and Color.parseColor throws
     * IllegalArgumentException if that entry is not a colour; tool NONE and size Middle come from
     * the field initialisers.
     */
    private DrawState() {
        String defaultColor = BaseApplication.getAppContext().getResources()
                .getStringArray(R.array.color_default)[0]; // 默认颜色
                color = Color.parseColor(defaultColor);
    }

    public static DrawState getInstance() {
        if (drawState == null) {
            drawState = new DrawState();
        }
        return drawState;
    }

    /**
     * Replaces any path already stored under the same index.
     */
    public void putPath(int index, Path path) {
        paths.put(index, path);
    }

    /**
     * Clears this instance and then nulls the singleton, so the next getInstance() builds a new
     * object with the constructor's defaults, not the LINE and SMALL set here.
     */
    public void reset() {
        String defaultColor = BaseApplication.getAppContext().getResources()
                .getStringArray(R.array.color_default)[0]; // 默认颜色
        color = Color.parseColor(defaultColor);
        paths.clear();
        markers.clear();

        highlights.clear();
        this.selectedMarker = null;
        style = DrawTool.LINE;
        size = MarkerSize.SMALL;

        this.highlights = new SparseArray();
        this.markers = new SparseArray();

        WeakReference drawStateWeakReference = new WeakReference(drawState);
        drawStateWeakReference.clear();
        drawState = null;
    }

    /**
     * Returns the live array, so a caller's changes are seen by every other holder of the
     * instance.
     */
    public SparseArray getMarkers() {
        return markers;
    }

    public PointMarker getSelectedMarker() {
        return selectedMarker;
    }

    public int getColor() {
        return color;
    }

    public SparseArray getHighlights() {
        return highlights;
    }

    public SparseArray getPaths() {
        return paths;
    }

    public MarkerSize getSize() {
        return size;
    }


    public void setSelectedMarker(PointMarker selectedMarker) {
        this.selectedMarker = selectedMarker;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setHighlights(SparseArray highlights) {
        this.highlights = highlights;
        // Also selects the marker stored under key 0, or null if there is none.
        this.selectedMarker = (PointMarker)this.markers.get(0);
    }

    public void setStyle(DrawTool style) {
        this.style = style;
    }

    public void setSize(MarkerSize size) {
        this.size = size;
    }
}
