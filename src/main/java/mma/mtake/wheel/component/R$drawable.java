/*
 * Assigns integer ids to drawable entries: button images in black, blue and gray with their
 * pressed and normal states and selectors, plus several wheel and background images.
 */
package mma.mtake.wheel.component;

public final class R$drawable {
    /**
     * The black and blue sets each have four ids (focus, normal, pressed, selector); the gray set
     * has no focus id, so it has three.
     */
    public static final int button_black_focus = 2131230829;
    public static final int button_black_normal = 2131230830;
    public static final int button_black_pressed = 2131230831;
    public static final int button_black_selector = 2131230832;
    public static final int button_blue_focus = 2131230833;
    public static final int button_blue_normal = 2131230834;
    public static final int button_blue_pressed = 2131230835;
    public static final int button_blue_selector = 2131230836;
    public static final int button_gray_normal = 2131230837;
    public static final int button_gray_pressed = 2131230838;
    public static final int button_gray_selector = 2131230839;
    public static final int custom_progressbar_states = 2131230955;
    public static final int jf_wheel_background = 2131231268;
    public static final int jf_wheel_background_for_pop = 2131231269;
    public static final int jf_wheel_background_for_two = 2131231270;
    public static final int jf_wheel_bg_with_rough_edge = 2131231271;
    public static final int layout_bg = 2131231272;
    public static final int phone_tab_black_wheel_bg = 2131231307;
    public static final int roug_deep_gray_bg = 2131231396;
    public static final int roug_edge_bg = 2131231397;
    public static final int wheel_bg = 2131231520;
    public static final int wheel_val = 2131231521;

    private R$drawable() {
    }
}
