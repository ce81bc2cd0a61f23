/*
 * Maps a zero-based slot index to its label by declaration order.
 */
package app.device;

/**
 * Labels of the bound-device slots, one per device an account may bind (at most 4).
 */
public enum DeviceTitle {
    FIRST("裝置一"),
    SECOND("裝置二"),
    THIRD("裝置三"),
    FOURTH("裝置四");

    private final String title;

    DeviceTitle(String title) {
        this.title = title;
    }

    /**
     * Label of the slot at index; index must be below values().length.
     */
    public static String getTitle(int index) {
        // Index 0 gives FIRST's label; a negative index, or one of 4 or more, throws
        // ArrayIndexOutOfBoundsException.
        return values()[index].title;
    }
}
