package app.slideshow;

/**
 * 描述* 处理步骤
 */
public enum ProcessStep { //Step 代表步骤
    CONVERT,PRODUCE;

    /**
     * 0 is CONVERT and 1 is PRODUCE; any other index throws ArrayIndexOutOfBoundsException.
     */
    static public ProcessStep getStatus(int i){
        return values()[i];
    }
}
