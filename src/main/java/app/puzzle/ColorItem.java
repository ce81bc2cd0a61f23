/*
 * Mutable holder whose two int fields stay 0 until the setters are called; imageResId holds a
 * drawable resource id.
 */
package app.puzzle;

/**
 * One colour of a palette: the colour value and the drawable of its swatch.
 */
public class ColorItem {

    private int color;

    private int imageResId;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
