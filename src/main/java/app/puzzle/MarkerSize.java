/*
 * Three marker sizes, each fixing a radius, a line thickness and a text size in pixels when the
 * enum is first loaded; on tablets the radius and thickness are 1.5 times larger.
 */
package app.puzzle;

import app.video.ui.ViewUtils;
import util.AppUtils;

public enum MarkerSize {
    SMALL(0), // 小尺寸
    Middle(1), // 中尺寸
    BIG(2); // 大尺寸
    // 半径
    private int radius;
    // 字体尺寸
    private int textSize;
    // 粗细
    private int thickness;

    /**
     * The int passed in picks the case in applyDimensions: 0 for small, 1 for middle, 2 for big.
     */
    private MarkerSize(int size) {
        if (AppUtils.isTablet()) {
            applyDimensions(size, 1.5F);
            return;
        }
        applyDimensions(size, 1.0F);
    }

    /**
     * Radius and thickness are scale × dpToPx(dp) truncated to int, with dp 3, 4 or 5; text size
     * is 14, 16 or 18 sp and is not scaled. For BIG on a tablet, radius = (int)(1.5 × dpToPx(5)).
     */
    private void applyDimensions(int size, float scale) {
        switch (size) {
            case 0:
                radius = (int)(scale * ViewUtils.dpToPx(3.0F));
                thickness = (int)(scale * ViewUtils.dpToPx(3.0F));
                textSize = ViewUtils.spToPx(14);
                return;
            case 1:
                radius = (int)(scale * ViewUtils.dpToPx(4.0F));
                thickness = (int)(scale * ViewUtils.dpToPx(4.0F));
                textSize = ViewUtils.spToPx(16);
                return;
            case 2:
                radius = (int)(scale * ViewUtils.dpToPx(5.0F));
                thickness = (int)(scale * ViewUtils.dpToPx(5.0F));
                textSize = ViewUtils.spToPx(18);
            default:
        }
    }

    public int getRadius() {
        return radius;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getThickness() {
        return thickness;
    }
}
