/*
 * Holds integer ids for animation entries as public constants, one per name, with values rising in
 * the same order as the names, so the class only carries these values.
 */
package mma.mtake.wheel.component;

public final class R$anim {
    /**
     * These are compile-time constants, so any class reading them keeps its own copy of the value
     * and sees a change only after it is recompiled.
     */
    public static final int dismiss = 2130771994;
    public static final int dismiss_wheel = 2130771995;
    public static final int large = 2130772008;
    public static final int show = 2130772020;
    public static final int show_wheel = 2130772022;
    public static final int showup = 2130772023;
    public static final int small = 2130772034;
    public static final int thrill = 2130772035;
    public static final int translucent = 2130772036;
    public static final int x_dismiss = 2130772038;
    public static final int x_dismiss_wheel = 2130772039;
    public static final int x_jf_slide_down = 2130772040;
    public static final int x_jf_slide_up = 2130772041;
    public static final int x_large = 2130772042;
    public static final int x_show = 2130772043;
    public static final int x_show_wheel = 2130772044;
    public static final int x_showup = 2130772045;
    public static final int x_small = 2130772046;
    public static final int x_small_quickly = 2130772047;

    /**
     * The private constructor leaves no public way to create an instance, since every member is
     * static.
     */
    private R$anim() {
    }
}
