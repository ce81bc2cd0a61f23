/*
 * Draws one dot per page of the attached ViewPager's adapter, filled for currentPage and outlined
 * for the rest. It registers itself as the pager's page change listener: onPageSelected moves the
 * filled dot and redraws, and all three callbacks are passed on to the listener set through
 * setOnPageChangeListener. With no pager or adapter the page count is 0, so nothing is drawn and
 * only the padding plus one dot's height is measured.
 */
package com.norvivel.baby.view.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots under a ViewPager, one per page, with the current page's dot filled. It listens to
 * the pager itself and passes every page event on to the listener set here.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Defaults are dots of 4 dp radius with a 1 dp outline.
        radius = 4 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFF666666);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(density);
        strokePaint.setColor(0xFF999999);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null) {
            // Stops listening to the old pager so its events no longer move the dots.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        // Needs a non-null pager; the filled dot follows the pager's current page from the start.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Turns the pager to the page and marks its dot.
     */
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        // currentPage is set even without a pager, and onPageSelected sets it again when the pager
        // reports the change.
        currentPage = item;
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        if (count == 0) {
            return;
        }
        // Dots are 3 radii apart from centre to centre and the row is centred.
        float step = radius * 3;
        float rowWidth = 2 * radius + (count - 1) * step;
        // Example: 3 pages, radius 4, width 100 and no padding give a step of 12 and a row 32
        // wide, so the centres are at 38, 50 and 62.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + radius;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float x = startX + i * step;
            if (i == currentPage) {
                canvas.drawCircle(x, centerY, radius, fillPaint);
            } else {
                // The outline radius is reduced by half the stroke width so the outer edge matches
                // the filled dot's size.
                canvas.drawCircle(x, centerY, radius - strokePaint.getStrokeWidth() / 2, strokePaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Dots 2 radii wide with 1-radius gaps match onDraw's 3-radius step; example: 3 pages at
        // radius 4 give 24 + 8 + 1 = 33, the extra pixel covering truncation.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
