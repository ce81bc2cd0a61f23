/*
 * Maps view and element names to integer ids, covering direction names, wheel containers, picker
 * and timer controls, test views and triangle positions. Each name has its own value, and values
 * rise in the order the names are listed, with uppercase letters sorting before lowercase ones and
 * before the underscore.
 */
package mma.mtake.wheel.component;

public final class R$id {
    /**
     * The uppercase direction names are separate from the lowercase left and right further down:
     * LEFT is 2131296260 while left is 2131296603, so the two spellings cannot be swapped.
     */
    public static final int DOWN = 2131296258;
    public static final int LEFT = 2131296260;
    public static final int RIGHT = 2131296262;
    public static final int UP = 2131296265;
    public static final int adata = 2131296326;
    public static final int analogClock = 2131296340;
    public static final int bdata = 2131296356;
    public static final int bkfubon_custom_progress_dialog = 2131296365;
    public static final int bktcb_custom_progress_dialog_body = 2131296366;
    public static final int bktcb_custom_progress_dialog_progress = 2131296367;
    public static final int cancel = 2131296390;
    public static final int cdata = 2131296401;
    public static final int center_bottom_triangle = 2131296405;
    public static final int center_top_triangle = 2131296407;
    public static final int circular = 2131296421;
    public static final int container = 2131296449;
    public static final int container_2 = 2131296450;
    public static final int countDown = 2131296456;
    public static final int date = 2131296469;
    public static final int date_picker = 2131296470;
    /**
     * Names such as one, two, third and four are plain ids with no numeric link to their words;
     * one is 2131296668, not 1.
     */
    public static final int four = 2131296552;
    public static final int generate = 2131296564;
    public static final int hour = 2131296576;
    public static final int icon = 2131296577;
    public static final int left = 2131296603;
    /**
     * Six triangle ids cover bottom and top positions at left, center and right, spread through
     * the list by name order rather than kept together.
     */
    public static final int left_bottom_triangle = 2131296604;
    public static final int left_top_triangle = 2131296606;
    public static final int list = 2131296623;
    public static final int minute = 2131296643;
    public static final int month = 2131296644;
    public static final int ok = 2131296665;
    public static final int one = 2131296668;
    public static final int original_picker = 2131296671;
    public static final int original_picker_test = 2131296672;
    public static final int out_container = 2131296673;
    public static final int pause = 2131296691;
    public static final int picker = 2131296697;
    public static final int picker_2 = 2131296698;
    public static final int pie = 2131296699;
    public static final int progressTitle = 2131296714;
    public static final int resume = 2131296733;
    public static final int right = 2131296736;
    public static final int right_bottom_triangle = 2131296737;
    public static final int right_top_triangle = 2131296741;
    public static final int second = 2131296760;
    public static final int select = 2131296762;
    /**
     * selectTime (2131296763) comes just before select_data (2131296764) because uppercase T sorts
     * before the underscore.
     */
    public static final int selectTime = 2131296763;
    public static final int select_data = 2131296764;
    public static final int select_data_container = 2131296765;
    public static final int stop = 2131296794;
    public static final int test = 2131296816;
    public static final int test_2 = 2131296817;
    public static final int test_left = 2131296818;
    public static final int test_left_2 = 2131296819;
    public static final int test_left_bottom = 2131296820;
    public static final int test_right = 2131296821;
    public static final int test_right_2 = 2131296822;
    public static final int test_right_bottom = 2131296823;
    public static final int test_special = 2131296824;
    public static final int test_top = 2131296825;
    public static final int text = 2131296826;
    public static final int third = 2131296838;
    public static final int time_container = 2131296841;
    public static final int timer = 2131296849;
    public static final int timer_container = 2131296850;
    public static final int title = 2131296851;
    public static final int two = 2131296878;
    /**
     * For the same reason wheelView_container and wheelView_current_time_container, at 2131296904
     * and 2131296905, come ahead of wheel_layout and the other wheel_ names.
     */
    public static final int wheelView_container = 2131296904;
    public static final int wheelView_current_time_container = 2131296905;
    public static final int wheel_layout = 2131296906;
    public static final int wheel_single = 2131296907;
    public static final int wheel_view = 2131296908;
    public static final int year = 2131296912;

    private R$id() {
    }
}
