/*
 * Gives each named color entry an integer id, from plain colors such as color_Red to calendar
 * weekend shades, map dot colors and skyblue.
 */
package mma.mtake.wheel.component;

public final class R$color {
    public static final int arrow_bg = 2131099691;
    public static final int calendar_saturday = 2131099711;
    public static final int calendar_sunday = 2131099712;
    /**
     * Names mix case styles, as in color_Black beside color_orange, so callers must use the exact
     * spelling shown.
     */
    public static final int color_Black = 2131099718;
    public static final int color_BlackTransparent = 2131099719;
    public static final int color_BlackishGreen = 2131099720;
    public static final int color_Blue = 2131099721;
    public static final int color_Brown = 2131099722;
    public static final int color_DeepGray = 2131099723;
    public static final int color_FundTitleBlue = 2131099724;
    public static final int color_Gray = 2131099725;
    public static final int color_Gray_Six = 2131099726;
    public static final int color_Green = 2131099727;
    public static final int color_Indigo = 2131099728;
    public static final int color_Red = 2131099729;
    public static final int color_Transparent = 2131099730;
    public static final int color_White = 2131099731;
    public static final int color_orange = 2131099732;
    public static final int color_purple = 2131099733;
    public static final int color_yellow = 2131099734;
    public static final int map_dot_cup = 2131099799;
    public static final int map_dot_org = 2131099800;
    public static final int skyblue = 2131099857;

    /**
     * As in the other holders, the private constructor leaves only the static ids usable.
     */
    private R$color() {
    }
}
