/*
 * Lists integer ids for layout entries: wheel pickers in single, two and four dimensional and full
 * date forms, some with a separate popup variant, plus timer, progress dialog and test layouts.
 */
package mma.mtake.wheel.component;

public final class R$layout {
    public static final int circular_timer = 2131492904;
    public static final int custom_progress_dialog = 2131492912;
    public static final int custom_wheel_inner = 2131492913;
    public static final int date_picker_wheel = 2131492914;
    /**
     * A popup variant is a distinct entry from its base name: date_picker_wheel is 2131492914 and
     * date_picker_wheel_for_popup is 2131492915.
     */
    public static final int date_picker_wheel_for_popup = 2131492915;
    public static final int four_dimensional_picker_wheel = 2131493007;
    public static final int full_date_picker_wheel = 2131493016;
    public static final int full_date_wheel_dialog_for_popup = 2131493017;
    public static final int full_date_wheel_dialog_not_add_view = 2131493018;
    public static final int full_date_wheel_picker = 2131493019;
    public static final int general_wheel_default_inner_text = 2131493021;
    public static final int general_wheel_inner_text = 2131493022;
    public static final int list_motion = 2131493027;
    public static final int single_picker_wheel = 2131493069;
    public static final int test_controller = 2131493074;
    public static final int test_popup = 2131493076;
    public static final int test_single = 2131493077;
    public static final int test_wheel_timer = 2131493078;
    public static final int third_dimension_demo = 2131493079;
    public static final int two_dimensional_picker_wheel = 2131493092;
    public static final int wheel = 2131493104;
    public static final int wheel_popup = 2131493105;
    public static final int wheel_timer = 2131493106;
    public static final int wheel_two = 2131493107;
    public static final int wheel_two_popup = 2131493108;

    /**
     * The private constructor keeps the class from being instantiated.
     */
    private R$layout() {
    }
}
