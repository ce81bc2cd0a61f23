package app.puzzle;

/**
 * 拼图绘制工具
 */
public enum DrawTool {

    /**
     * DrawState starts at NONE, and its reset() switches to LINE.
     */
    COLOR, // 颜色
    LINE, // 线
    THICKNESS, // 厚度
    NONE // 空
    ;
}
