/*
 * Groups resource ids into static arrays that are read by position. They hold 25 view ids, one
 * layout and one mask drawable for each grid shape, and five arrays of piece drawables. layoutIds
 * and thicknessIcons list 2×2, 2×3, 3×3, 4×4 and 5×5 in the same order as the PuzzleSize
 * constants. The piece arrays hold 4, 6, 9, 16 and 25 ids, the cell counts
 * PuzzleSize.getTotalCount returns. So a cell index from 0 to count − 1 picks one piece.
 */
package app.puzzle;

import com.norvivel.baby.R;

/**
 * The app's resource ids, listed by position. Their numbers can change whenever resources are
 * added or removed, so never derive them by arithmetic.
 */
public abstract class ResourceIds {

    /**
     * Only static arrays are held; the class is abstract, so this constructor runs only for
     * subclasses.
     */
    public ResourceIds() {

    }

    // 视图的 id
    public static int[] viewIds = {
            R.id.one, R.id.two, R.id.third, R.id.four, R.id.five, R.id.six, R.id.seven,
            R.id.eight, R.id.nine, R.id.ten, R.id.eleven, R.id.twleve, R.id.thirteen, R.id.fourteen,
            R.id.fifteen, R.id.sixteen, R.id.seventeen, R.id.eighteen, R.id.nineteen, R.id.twenty, R.id.twenty_one,
            R.id.twenty_two, R.id.twenty_three, R.id.twenty_four, R.id.twenty_five
    };
    // 布局的 id
    public static int[] layoutIds = {
            R.layout.puzzle_size_2x2, R.layout.puzzle_size_2x3, R.layout.puzzle_size_3x3, R.layout.puzzle_size_4x4, R.layout.puzzle_size_5x5,
    };
    // 图标资源 id
    public static int[] thicknessIcons = {
            R.drawable.puzzle_entire_mask_2_x_2, R.drawable.puzzle_entire_mask_2_x_3, R.drawable.puzzle_entire_mask_3_x_3, R.drawable.puzzle_entire_mask_4_x_4, R.drawable.puzzle_entire_mask_5_x_5,
    };

    /**
     * Four pieces, matching the four cells of Two_X_Two.
     */
    public static int[] colorIcons = {
            R.drawable.puzzle_4_fragment_1, R.drawable.puzzle_4_fragment_2, R.drawable.puzzle_4_fragment_3, R.drawable.puzzle_4_fragment_4,
    };

    /**
     * Six pieces, matching the six cells of Two_X_Third.
     */
    public static int[] lineIcons = {
            R.drawable.puzzle_6_fragment_1, R.drawable.puzzle_6_fragment_2, R.drawable.puzzle_6_fragment_3, R.drawable.puzzle_6_fragment_4, R.drawable.puzzle_6_fragment_5, R.drawable.puzzle_6_fragment_6,
    };

    /**
     * Nine pieces, one for each cell of a 3×3 grid.
     */
    public static int[] connectIcons = {
            R.drawable.puzzle_9_fragment_1, R.drawable.puzzle_9_fragment_2, R.drawable.puzzle_9_fragment_3, R.drawable.puzzle_9_fragment_4, R.drawable.puzzle_9_fragment_5, R.drawable.puzzle_9_fragment_6,
            R.drawable.puzzle_9_fragment_7, R.drawable.puzzle_9_fragment_8, R.drawable.puzzle_9_fragment_9
    };

    /**
     * Sixteen pieces, one for each cell of a 4×4 grid.
     */
    public static int[] puzzleIcons = {
            R.drawable.puzzle_16_fragment_1, R.drawable.puzzle_16_fragment_2, R.drawable.puzzle_16_fragment_3, R.drawable.puzzle_16_fragment_4, R.drawable.puzzle_16_fragment_5, R.drawable.puzzle_16_fragment_6,
            R.drawable.puzzle_16_fragment_7, R.drawable.puzzle_16_fragment_8, R.drawable.puzzle_16_fragment_9, R.drawable.puzzle_16_fragment_10, R.drawable.puzzle_16_fragment_11, R.drawable.puzzle_16_fragment_12,
            R.drawable.puzzle_16_fragment_13, R.drawable.puzzle_16_fragment_14, R.drawable.puzzle_16_fragment_15, R.drawable.puzzle_16_fragment_16
    };

    /**
     * Twenty-five pieces for 5×5; viewIds has the same length, so it covers every cell of the
     * largest grid.
     */
    public static int[] webIcons = {
            R.drawable.puzzle_25_fragment_1, R.drawable.puzzle_25_fragment_2, R.drawable.puzzle_25_fragment_3, R.drawable.puzzle_25_fragment_4, R.drawable.puzzle_25_fragment_5, R.drawable.puzzle_25_fragment_6,
            R.drawable.puzzle_25_fragment_7, R.drawable.puzzle_25_fragment_8, R.drawable.puzzle_25_fragment_9, R.drawable.puzzle_25_fragment_10, R.drawable.puzzle_25_fragment_11, R.drawable.puzzle_25_fragment_12,
            R.drawable.puzzle_25_fragment_13, R.drawable.puzzle_25_fragment_14, R.drawable.puzzle_25_fragment_15, R.drawable.puzzle_25_fragment_16, R.drawable.puzzle_25_fragment_17, R.drawable.puzzle_25_fragment_18,
            R.drawable.puzzle_25_fragment_19, R.drawable.puzzle_25_fragment_20, R.drawable.puzzle_25_fragment_21, R.drawable.puzzle_25_fragment_22, R.drawable.puzzle_25_fragment_23, R.drawable.puzzle_25_fragment_24,
            R.drawable.puzzle_25_fragment_25};
}
