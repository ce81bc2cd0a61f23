/*
 * Play or pause state; getStatus maps any index above 1 to Play instead of throwing.
 */
package app.slideshow;

/* 描述* 播放状态
* */
public enum PlayState { //播放状态
    Play,Pause;

    static public PlayState getStatus(int i){
        return i>values().length-1?values()[0]:values()[i];
    }
}
