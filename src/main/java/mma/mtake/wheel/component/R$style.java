/*
 * Maps eight style names, for dialog and popup animations, colored buttons and an edit text style,
 * to integer ids.
 */
package mma.mtake.wheel.component;

public final class R$style {
    public static final int DialogAnimation = 2131755198;
    public static final int DialogSlideAnim = 2131755201;
    public static final int PopupArchorAnimation = 2131755225;
    public static final int PopupWindowThrillAnimation = 2131755227;
    public static final int button_black = 2131755436;
    public static final int button_blue = 2131755437;
    public static final int button_gray = 2131755438;
    public static final int choose_EditText_style = 2131755439;

    private R$style() {
    }
}
