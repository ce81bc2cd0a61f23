/*
 * Editing steps; getStatus(i) returns values()[i], so i must be 0 to 5.
 */
package app.slideshow;

public enum EditStep { //编辑步骤
    COVER,TITLE,EFFECT,MUSIC,LENGTH,NONE;

    static public EditStep getStatus(int i){
        return values()[i];
    }

}
