/*
 * Maps attribute names to integer ids that R$styleable reuses: every id declared here appears in
 * at least one of its arrays, and gravity (2130968769) appears in two, the CircularProgressBar and
 * Theme arrays.
 */
package mma.mtake.wheel.component;

public final class R$attr {
    public static final int addZeroIfSmallThanTen = 2130968610;
    public static final int alwaysShowTwoWheel = 2130968618;
    public static final int canSetUpFutureTime = 2130968649;
    public static final int canSetUpPastTime = 2130968650;
    public static final int circularProgressBarStyle = 2130968662;
    /**
     * Changing any value here must be matched in R$styleable, whose arrays repeat these same
     * numbers literally rather than referring to these fields.
     */
    public static final int gravity = 2130968769;
    public static final int isCurrentSelectVisible = 2130968791;
    public static final int leftWheelVisibleLine = 2130968803;
    public static final int marker_progress = 2130968825;
    public static final int progress = 2130968852;
    public static final int progress_background_color = 2130968855;
    public static final int progress_color = 2130968856;
    public static final int rightWheelVisibleLine = 2130968865;
    public static final int setCurrentTimeVisible = 2130968879;
    public static final int shapeArrow = 2130968880;
    public static final int showBackGround = 2130968883;
    public static final int showCenterForcus = 2130968884;
    public static final int showDateLastString = 2130968886;
    public static final int showShadow = 2130968890;
    public static final int showTaiwanYear = 2130968891;
    public static final int singleTextSize = 2130968896;
    public static final int stroke_width = 2130968910;
    public static final int timeMode = 2130968944;
    public static final int triangleColor = 2130968968;
    public static final int visibleLine = 2130968973;
    public static final int wheelTwoDimensionTextSize = 2130968981;

    /**
     * A private constructor keeps the class as a holder of static ids only.
     */
    private R$attr() {
    }
}
