/*
 * A touch handler first calls getHit to learn which edges or the inside a press grabbed. It then
 * feeds each drag delta to handleMotion, which scales the delta from view to picture pixels, moves
 * or grows cropRect inside the picture bounds, and redraws. drawRect is always derived from
 * cropRect through the copied matrix, so whoever changes the view's mapping must replace matrix
 * and call invalidate. setup must run first: until then cropRect, matrix and drawRect are null.
 */
package com.norvivel.baby.crop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * The crop rectangle over the picture. cropRect is in picture coordinates, matrix maps them to the
 * view, and drawRect is the result on screen. Dragging inside moves the rectangle; dragging an
 * edge grows or shrinks it, always inside the picture.
 */
public class CropShape {

    public enum ShapeMode {
        None, Move, Grow
    }

    // Hit results of getHit: edge flags are combined with GROW_NONE, so 1 alone is a miss.
    public static final int GROW_NONE = 1;
    public static final int GROW_LEFT_EDGE = 1 << 1;
    public static final int GROW_RIGHT_EDGE = 1 << 2;
    public static final int GROW_TOP_EDGE = 1 << 3;
    public static final int GROW_BOTTOM_EDGE = 1 << 4;
    public static final int MOVE = 1 << 5;

    /**
     * Distance in pixels from an edge that still grabs it.
     */
    private static final float HYSTERESIS = 20f;
    /**
     * Smallest width in picture pixels that growBy allows; the height minimum follows from it.
     */
    private static final float MIN_SIZE = 25f;

    public Rect drawRect;
    /**
     * The same RectF given to setup, not a copy, and moves and grows write into it in place.
     */
    public RectF cropRect;
    public Matrix matrix;

    private final View viewContext;
    private RectF imageRect;
    private boolean maintainAspectRatio;
    private float initialAspectRatio;
    private ShapeMode mode = ShapeMode.None;

    private final Paint outsidePaint = new Paint();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropShape(View context) {
        viewContext = context;
        outsidePaint.setColor(0x80000000);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        outlinePaint.setColor(Color.WHITE);
    }

    /**
     * m maps picture coordinates to the view, imageRect is the whole picture and cropRect the
     * starting rectangle, both in picture coordinates. With maintainAspectRatio the rectangle
     * keeps the starting proportions.
     */
    public void setup(Matrix m, Rect imageRect, RectF cropRect, boolean maintainAspectRatio) {
        // A copy, so later changes to the caller's matrix do not move the shape until matrix is
        // replaced.
        matrix = new Matrix(m);
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.maintainAspectRatio = maintainAspectRatio;
        // Example: an 800x640 starting frame gives 1.25.
        initialAspectRatio = cropRect.width() / cropRect.height();
        drawRect = computeLayout();
    }

    /**
     * The crop screen shows a single shape, which always has the focus: the view keeps it in
     * sight after each layout.
     */
    public boolean hasFocus() {
        return drawRect != null;
    }

    /**
     * The crop rectangle in picture pixels.
     */
    public Rect getCropRect() {
        // Casting truncates toward zero, so a left of 100.7 becomes 100; each call returns a new
        // Rect.
        return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
    }

    public void setMode(ShapeMode mode) {
        if (mode != this.mode) {
            this.mode = mode;
            viewContext.invalidate();
        }
    }

    /**
     * Recomputes drawRect after matrix changed.
     */
    public void invalidate() {
        drawRect = computeLayout();
    }

    private Rect computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /**
     * Darkens the view outside the rectangle and outlines it, in yellow while it is dragged.
     */
    public void draw(Canvas canvas) {
        int width = viewContext.getWidth();
        int height = viewContext.getHeight();
        // The top and bottom bands span the full width and the side bands fill only between them,
        // so no area is darkened twice.
        canvas.drawRect(0, 0, width, drawRect.top, outsidePaint);
        canvas.drawRect(0, drawRect.bottom, width, height, outsidePaint);
        canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, outsidePaint);
        canvas.drawRect(drawRect.right, drawRect.top, width, drawRect.bottom, outsidePaint);
        outlinePaint.setColor(mode == ShapeMode.None ? Color.WHITE : 0xFFFFCC00);
        canvas.drawRect(drawRect, outlinePaint);
    }

    /**
     * Which part of the shape the view point (x, y) touches: the edge flags near it, MOVE inside,
     * GROW_NONE elsewhere.
     */
    public int getHit(float x, float y) {
        Rect r = computeLayout();
        int hit = GROW_NONE;
        // An edge counts only within its own span widened by HYSTERESIS, so a press near a corner
        // but just outside the frame still grabs it.
        boolean verticalCheck = (y >= r.top - HYSTERESIS) && (y < r.bottom + HYSTERESIS);
        boolean horizontalCheck = (x >= r.left - HYSTERESIS) && (x < r.right + HYSTERESIS);
        // Example: for a frame from (100, 100) to (300, 300), a press at (110, 105) gives 1 | 2 |
        // 8 = 11, left and top. A press at (200, 200) gives MOVE, and one at (400, 400) just
        // GROW_NONE.
        if (Math.abs(r.left - x) < HYSTERESIS && verticalCheck) {
            hit |= GROW_LEFT_EDGE;
        }
        if (Math.abs(r.right - x) < HYSTERESIS && verticalCheck) {
            hit |= GROW_RIGHT_EDGE;
        }
        if (Math.abs(r.top - y) < HYSTERESIS && horizontalCheck) {
            hit |= GROW_TOP_EDGE;
        }
        if (Math.abs(r.bottom - y) < HYSTERESIS && horizontalCheck) {
            hit |= GROW_BOTTOM_EDGE;
        }
        if (hit == GROW_NONE && r.contains((int) x, (int) y)) {
            hit = MOVE;
        }
        return hit;
    }

    /**
     * Applies a drag of (dx, dy) view pixels to the part that getHit returned.
     */
    public void handleMotion(int edge, float dx, float dy) {
        Rect r = computeLayout();
        // View pixels to picture pixels
        float xScale = cropRect.width() / r.width();
        float yScale = cropRect.height() / r.height();
        if (edge == MOVE) {
            moveBy(dx * xScale, dy * yScale);
        } else {
            // Only the axes of grabbed edges change, so a drag on the left edge alone ignores dy.
            if (((GROW_LEFT_EDGE | GROW_RIGHT_EDGE) & edge) == 0) {
                dx = 0;
            }
            if (((GROW_TOP_EDGE | GROW_BOTTOM_EDGE) & edge) == 0) {
                dy = 0;
            }
            // Dragging the left edge further left makes dx negative; the sign flip turns -10 into
            // +20 growth at xScale 2, and growBy applies it on both sides.
            float xDelta = dx * xScale * ((edge & GROW_LEFT_EDGE) != 0 ? -1 : 1);
            float yDelta = dy * yScale * ((edge & GROW_TOP_EDGE) != 0 ? -1 : 1);
            growBy(xDelta, yDelta);
        }
    }

    private void moveBy(float dx, float dy) {
        cropRect.offset(dx, dy);
        // Pushed back inside the picture
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
        drawRect = computeLayout();
        viewContext.invalidate();
    }

    /**
     * Grows by dx on the left and the right and by dy at the top and the bottom, within the
     * picture and not below the minimum size.
     */
    private void growBy(float dx, float dy) {
        if (maintainAspectRatio) {
            if (dx != 0) {
                // A horizontal drag decides the height: at ratio 1.25, dx 10 gives dy 8.
                dy = dx / initialAspectRatio;
            } else if (dy != 0) {
                dx = dy * initialAspectRatio;
            }
        }
        RectF r = new RectF(cropRect);
        // Growth counts twice because inset works on both sides. Example: with picture width 1000,
        // crop 900 and dx 80 the width would reach 1060, so dx becomes 50.
        if (dx > 0 && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2;
            if (maintainAspectRatio) {
                dy = dx / initialAspectRatio;
            }
        }
        if (dy > 0 && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2;
            if (maintainAspectRatio) {
                dx = dy * initialAspectRatio;
            }
        }
        r.inset(-dx, -dy);
        if (r.width() < MIN_SIZE) {
            r.inset(-(MIN_SIZE - r.width()) / 2, 0);
        }
        // With fixed proportions the minimum height matches the minimum width: 25 / 1.25 = 20.
        float heightCap = maintainAspectRatio ? MIN_SIZE / initialAspectRatio : MIN_SIZE;
        if (r.height() < heightCap) {
            r.inset(0, -(heightCap - r.height()) / 2);
        }
        // A grown rectangle crossing a picture edge is slid back by the overshoot, keeping its
        // size.
        if (r.left < imageRect.left) {
            r.offset(imageRect.left - r.left, 0);
        } else if (r.right > imageRect.right) {
            r.offset(-(r.right - imageRect.right), 0);
        }
        if (r.top < imageRect.top) {
            r.offset(0, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0, -(r.bottom - imageRect.bottom));
        }
        cropRect.set(r);
        drawRect = computeLayout();
        viewContext.invalidate();
    }
}
