/*
 * Transition types with the titles and icons shown when a transition is chosen.
 */
package app.slideshow;

import com.norvivel.baby.R;

/*
* 描述* 翻转效果=切换动画
* */
public enum TransitionEffect { // 翻转类型
    FADE_IN, FADE_OUT,UP,DOWN,LEFT,RIGHT,NONE;

    /**
     * Icons, effects and titles each have five entries; change all three lists together so they
     * keep the same length.
     */
    public static int[] getDrawableList(){
        return new int[]{R.drawable.video_effect_fade_in,
                R.drawable.bg_transition_icon,
                R.drawable.bg_down_icon,
                R.drawable.bg_left_icon,
                R.drawable.bg_right_icon
                };
    }

    /**
     * FADE_IN and NONE are left out, so positions here differ from ordinal(): UP is ordinal 2 but
     * index 1 here.
     */
    public static TransitionEffect[]  getEffectList(){
        return new TransitionEffect[] { FADE_OUT,UP,DOWN,LEFT,RIGHT};
    }

    /**
     * FADE_IN and FADE_OUT share one title, and NONE falls through to the empty string.
     */
    public static String  getTitleByType(TransitionEffect type){
        switch (type){
            case FADE_IN:
            case FADE_OUT:
                return "淡入淡出";
            case UP:
                return "上移";
            case DOWN:
                return "下移";
            case LEFT:
                return "左移";
            case RIGHT:
                return "右移";
            case NONE:
        }
        return "";
    }

    public static String[] getTitleList(){
        return new String[]{
                "淡入淡出","上移","下移","左移","右移"
                };
    }

}
