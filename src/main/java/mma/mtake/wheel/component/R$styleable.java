/*
 * Groups attribute ids from R$attr into int arrays, one per style, each listed in ascending order.
 * Every Name_attribute constant gives that attribute's slot in its array, so an array and its
 * index constants must be edited together.
 */
package mma.mtake.wheel.component;

public final class R$styleable {
    /**
     * Worked example: CircularProgressBar_progress is 2 because slot 2 holds 2130968852, the value
     * of R$attr.progress.
     */
    public static final int[] CircularProgressBar = new int[]{2130968769, 2130968825, 2130968852, 2130968855, 2130968856, 2130968910};
    public static final int CircularProgressBar_gravity = 0;
    public static final int CircularProgressBar_marker_progress = 1;
    public static final int CircularProgressBar_progress = 2;
    public static final int CircularProgressBar_progress_background_color = 3;
    public static final int CircularProgressBar_progress_color = 4;
    public static final int CircularProgressBar_stroke_width = 5;
    /**
     * The first Theme slot, 16842803, is not among the R$attr ids; it is the one attribute here
     * not declared in that class, named by Theme_android_disabledAlpha.
     */
    public static final int[] Theme = new int[]{16842803, 2130968662, 2130968769};
    public static final int Theme_android_disabledAlpha = 0;
    public static final int Theme_circularProgressBarStyle = 1;
    public static final int Theme_gravity = 2;
    public static final int[] TriangleViewStyle = new int[]{2130968880, 2130968968};
    public static final int TriangleViewStyle_shapeArrow = 0;
    public static final int TriangleViewStyle_triangleColor = 1;
    /**
     * Inserting an id in the middle of this array would shift showDateLastString and
     * showTaiwanYear away from their index constants 4 and 5.
     */
    public static final int[] WheelFullDatePickerStyle = new int[]{2130968610, 2130968649, 2130968650, 2130968879, 2130968886, 2130968891};
    public static final int WheelFullDatePickerStyle_addZeroIfSmallThanTen = 0;
    public static final int WheelFullDatePickerStyle_canSetUpFutureTime = 1;
    public static final int WheelFullDatePickerStyle_canSetUpPastTime = 2;
    public static final int WheelFullDatePickerStyle_setCurrentTimeVisible = 3;
    public static final int WheelFullDatePickerStyle_showDateLastString = 4;
    public static final int WheelFullDatePickerStyle_showTaiwanYear = 5;
    public static final int[] WheelSinglePickerStyle = new int[]{2130968896, 2130968973};
    public static final int WheelSinglePickerStyle_singleTextSize = 0;
    public static final int WheelSinglePickerStyle_visibleLine = 1;
    public static final int[] WheelStyle = new int[]{2130968883, 2130968884, 2130968890};
    public static final int WheelStyle_showBackGround = 0;
    public static final int WheelStyle_showCenterForcus = 1;
    public static final int WheelStyle_showShadow = 2;
    /**
     * A one-slot array, so its only index constant is 0.
     */
    public static final int[] WheelTimerStyle = new int[]{2130968944};
    public static final int WheelTimerStyle_timeMode = 0;
    public static final int[] WheelTwoDimensionPickerStyle = new int[]{2130968618, 2130968791, 2130968803, 2130968865, 2130968981};
    public static final int WheelTwoDimensionPickerStyle_alwaysShowTwoWheel = 0;
    public static final int WheelTwoDimensionPickerStyle_isCurrentSelectVisible = 1;
    public static final int WheelTwoDimensionPickerStyle_leftWheelVisibleLine = 2;
    public static final int WheelTwoDimensionPickerStyle_rightWheelVisibleLine = 3;
    public static final int WheelTwoDimensionPickerStyle_wheelTwoDimensionTextSize = 4;

    private R$styleable() {
    }
}
