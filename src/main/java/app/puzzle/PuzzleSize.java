/*
 * Names five grid shapes and maps each one to its column, row and cell counts. It also builds
 * arrays with one slot per cell. Each static helper switches on the constant, and the cell count
 * always equals rows times columns: Two_X_Third is 2 columns by 3 rows, giving 6 cells.
 * getStatusByPuzzleCount turns a cell count back into its constant.
 */
package app.puzzle;

import util.GridSpec;

public enum PuzzleSize implements GridSpec {
    Two_X_Two,
    Two_X_Third,
    Third_X_Third,
    Four_X_Four,
    Five_X_Five;

    private PuzzleSize() {
    }

    /**
     * Two_X_Third shares the Two_X_Two branch, so both have two columns; its longer side is
     * counted as rows.
     */
    public static int getColumnCount(PuzzleSize puzzleSize) {
        int column = 0;
        switch(puzzleSize) {
            case Two_X_Third:
            case Two_X_Two:
                column = 2;
                break;
            case Third_X_Third:
                column = 3;
                break;
            case Four_X_Four:
                column = 4;
                break;
            case Five_X_Five:
                column = 5;
                break;
            default:
                break;
        }
        return column;
    }

    /**
     * Returns 1 to n in order for the n cells, so Third_X_Third gives 1 through 9. Every constant
     * has a case, so result is set before the loop reads its length.
     */
    public static int[] getDataList(PuzzleSize puzzleSize) {
        int[] result = null;
        switch(puzzleSize) {
            case Two_X_Two:
                result = new int[4];
                break;
            case Two_X_Third:
                result = new int[6];
                break;
            case Third_X_Third:
                result = new int[9];
                break;
            case Four_X_Four:
                result = new int[16];
                break;
            case Five_X_Five:
                result = new int[25];
                break;
            default:
                break;
        }
        // 依次填入 1 到 n
        for(int count = 0; count < result.length; ++count) {
            result[count] = count + 1;
        }

        return result;
    }

    /**
     * Two_X_Third has three rows, which with its two columns gives its six cells.
     */
    public static int getRowCount(PuzzleSize puzzleSize) {
        int row = 0;
        switch(puzzleSize) {
            case Two_X_Two:
                row = 2;
                break;
            case Two_X_Third:
                row = 3;
                break;
            case Third_X_Third:
                row = 3;
                break;
            case Four_X_Four:
                row = 4;
                break;
            case Five_X_Five:
                row = 5;
                break;
            default:
                break;
        }
        return row;
    }

    /**
     * Looks up by ordinal from zero, so 0 is Two_X_Two and 4 is Five_X_Five; any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    public static PuzzleSize getStatus(int requestStatus) {
        PuzzleSize puzzleSize = PuzzleSize.values()[requestStatus];
        return puzzleSize;
    }

    /**
     * Inverse of getTotalCount; any count other than 4, 6, 9, 16 or 25 gives null.
     */
    public static PuzzleSize getStatusByPuzzleCount(int puzzleCount) {
        PuzzleSize result = null;
        switch(puzzleCount) {
            case 4:
                result = PuzzleSize.Two_X_Two;
                break;
            case 16:
                result = PuzzleSize.Four_X_Four;
                break;
            case 25:
                result = PuzzleSize.Five_X_Five;
                break;
            case 6:
                result = PuzzleSize.Two_X_Third;
                break;
            case 9:
                result = PuzzleSize.Third_X_Third;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Rows times columns for each shape, e.g. 5 × 5 = 25.
     */
    public static int getTotalCount(PuzzleSize puzzleSize) {
        int totalCount = 0;
        switch(puzzleSize) {
            case Two_X_Two:
                totalCount = 4;
                break;
            case Two_X_Third:
                totalCount = 6;
                break;
            case Third_X_Third:
                totalCount = 9;
                break;
            case Four_X_Four:
                totalCount = 16;
                break;
            case Five_X_Five:
                totalCount = 25;
                break;
            default:
                break;
        }
        return totalCount;
    }

    /**
     * Builds one slot per cell, each holding the given constant itself; for Two_X_Two that is four
     * copies of Two_X_Two.
     */
    public static PuzzleSize[] getTypeArray(PuzzleSize puzzleSize) {
        PuzzleSize[] types = null;
        switch(puzzleSize) {
            case Two_X_Two:
                types = new PuzzleSize[4];
                break;
            case Two_X_Third:
                types = new PuzzleSize[6];
                break;
            case Third_X_Third:
                types = new PuzzleSize[9];
                break;
            case Four_X_Four:
                types = new PuzzleSize[16];
                break;
            case Five_X_Five:
                types = new PuzzleSize[25];
                break;
            default:
                break;
        }
        for(int count = 0; count < types.length; ++count) {
            types[count] = puzzleSize;
        }

        return types;
    }

}
