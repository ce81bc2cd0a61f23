/*
 * Draws a progress drawable inside the padding and keeps its level in step with progress / max.
 * setMax and updateProgress clamp their values, and when something changes, refreshProgress sets
 * the level on the drawable's progress layer, calls the updateThumbPosition hook and redraws. The
 * padding is cached in fields that onMeasure, onSizeChanged and onDraw read, so those fields are
 * refreshed whenever setPadding runs. viewParent follows attach and detach so subclasses can reach
 * the parent.
 */
package com.norvivel.baby.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

/**
 * Progress bar that fills from the bottom up. The progress drawable gets its level from the
 * progress (0..10000, as in ProgressBar), so a vertical ClipDrawable with bottom gravity shows the
 * filled part. AbsVerticalSeekBar adds the thumb through updateThumbPosition.
 */
public class VerticalProgressBar extends View {

    private static final int MAX_LEVEL = 10000;

    private static final int[] ATTRS = {
            android.R.attr.max, android.R.attr.progress, android.R.attr.progressDrawable
    };

    /**
     * Limits on the drawable's intrinsic size, in pixels, that onMeasure applies before adding
     * padding.
     */
    int minWidth = 24;
    int maxWidth = 48;
    int minHeight = 24;
    int maxHeight = 48;

    /**
     * Copies of the view's padding, taken in the constructor and by setPadding.
     */
    int paddingLeft;
    int paddingTop;
    int paddingRight;
    int paddingBottom;

    /**
     * The parent while attached; AbsVerticalSeekBar keeps it from taking over a drag.
     */
    ViewParent viewParent;

    private int max = 100;
    private int progress;
    private Drawable progressDrawable;

    public VerticalProgressBar(Context context) {
        this(context, null);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public VerticalProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updatePaddings();
        // The attribute array is sorted by id, as obtainStyledAttributes requires.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyle, 0);
        // Index 2 is progressDrawable in ATTRS; the callback lets the drawable ask this view to
        // redraw, which verifyDrawable accepts.
        Drawable drawable = a.getDrawable(2);
        if (drawable != null) {
            drawable.setCallback(this);
            progressDrawable = drawable;
        }
        // The drawable is set before max and progress so their first refresh already reaches it;
        // max is set first so the starting progress is clamped against it.
        setMax(a.getInt(0, max));
        updateProgress(a.getInt(1, 0), false);
        a.recycle();
    }

    private void updatePaddings() {
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        updatePaddings();
    }

    public int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // A negative max becomes 0, and progress above the new max is pulled down to it; an
        // unchanged max does no refresh.
        if (max < 0) {
            max = 0;
        }
        if (max != this.max) {
            this.max = max;
            if (progress > max) {
                progress = max;
            }
            refreshProgress(false);
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamps the value to 0..max; fromUser is true when it comes from a touch or key.
     */
    synchronized void updateProgress(int progress, boolean fromUser) {
        // Example: with max 100, 150 is stored as 100 and -5 as 0; an unchanged value neither
        // refreshes nor calls the thumb hook.
        progress = Math.max(0, Math.min(max, progress));
        if (progress != this.progress) {
            this.progress = progress;
            refreshProgress(fromUser);
        }
    }

    private void refreshProgress(boolean fromUser) {
        // A max of 0 gives scale 0 instead of dividing by zero; example: progress 30 of max 120
        // gives scale 0.25 and level 2500.
        float scale = max > 0 ? progress / (float) max : 0;
        Drawable drawable = getCurrentDrawable();
        if (drawable != null) {
            Drawable progressLayer = null;
            if (drawable instanceof LayerDrawable) {
                // Only the layer with the progress id gets the level, so other layers in the same
                // LayerDrawable keep theirs; without such a layer, the whole drawable gets it.
                progressLayer = ((LayerDrawable) drawable).findDrawableByLayerId(android.R.id.progress);
            }
            (progressLayer != null ? progressLayer : drawable).setLevel((int) (scale * MAX_LEVEL));
        }
        updateThumbPosition(scale, fromUser);
        invalidate();
    }

    /**
     * Hook for a thumb that follows the progress; scale is progress / max.
     */
    void updateThumbPosition(float scale, boolean fromUser) {
    }

    public Drawable getProgressDrawable() {
        return progressDrawable;
    }

    public Drawable getCurrentDrawable() {
        return progressDrawable;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewParent = getParent();
    }

    @Override
    protected void onDetachedFromWindow() {
        viewParent = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (progressDrawable != null) {
            // Bounds are in content coordinates starting at 0,0; onDraw shifts the canvas by the
            // left and top padding to place them.
            progressDrawable.setBounds(0, 0, w - paddingRight - paddingLeft, h - paddingBottom - paddingTop);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getCurrentDrawable();
        if (drawable != null) {
            canvas.save();
            canvas.translate(paddingLeft, paddingTop);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getCurrentDrawable();
        int dw = 0;
        int dh = 0;
        if (drawable != null) {
            // Example: an intrinsic width of 100 becomes 48, and -1 (no intrinsic size) becomes
            // 24; without a drawable, only the padding is requested.
            dw = Math.max(minWidth, Math.min(maxWidth, drawable.getIntrinsicWidth()));
            dh = Math.max(minHeight, Math.min(maxHeight, drawable.getIntrinsicHeight()));
        }
        dw += paddingLeft + paddingRight;
        dh += paddingTop + paddingBottom;
        setMeasuredDimension(resolveSize(dw, widthMeasureSpec), resolveSize(dh, heightMeasureSpec));
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Passes states such as pressed to a stateful drawable so it can change how it looks.
        if (progressDrawable != null && progressDrawable.isStateful()) {
            progressDrawable.setState(getDrawableState());
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == progressDrawable || super.verifyDrawable(who);
    }
}
