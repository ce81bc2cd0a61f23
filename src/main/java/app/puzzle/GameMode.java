/*
 * Lists the game modes and converts between a mode and an int.
 */
package app.puzzle;

/**
 * 游戏模式
 */
public enum GameMode  {

    COLOURING, // 上色模式
    CONNECT, // 连线模式
    PUZZLE, // 拼图模式
    WEB,
    ;

    /**
     * One-based: COLOURING gives 1 and WEB gives 4.
     */
    public static int getRequestStatus(GameMode gameMode) {
        return 1 + gameMode.ordinal();
    }

    /**
     * Indexes values() from zero; any value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
     */
    public static GameMode getStatus(int status) {
        return GameMode.values()[status];
    }

}
