package app.puzzle;

/**
 * Raw integer resource ids. They must match the app's current R values, which can change whenever
 * resources are added or removed, so never derive them by arithmetic.
 */
public abstract class ResourceIds {

    public ResourceIds() {

    }

    // 视图的 id
    public static int[] viewIds = {
            2131296668, 2131296878, 2131296838, 2131296552, 2131296540, 2131296775, 2131296768,
            2131296496, 2131296656, 2131296815, 2131296498, 2131296877, 2131296839, 2131296553,
            2131296535, 2131296776, 2131296769, 2131296497, 2131296657, 2131296871, 2131296874,
            2131296876, 2131296875, 2131296873, 2131296872
    };
    // 布局的 id
    public static int[] layoutIds = {
            2131493054, 2131493055, 2131493056, 2131493057, 2131493058,
    };
    // 图标资源 id
    public static int[] thicknessIcons = {
            2131231376, 2131231377, 2131231378, 2131231379, 2131231380,
    };

    /**
     * Every table here is public, static and non-final. A write through any reference changes what
     * all readers see, and the field itself can be replaced.
     */
    public static int[] colorIcons = {
            2131231357, 2131231358, 2131231359, 2131231360,
    };

    public static int[] lineIcons = {
            2131231361, 2131231362, 2131231363, 2131231364, 2131231365, 2131231366,
    };

    public static int[] connectIcons = {
            2131231367, 2131231368, 2131231369, 2131231370, 2131231371, 2131231372,
            2131231373, 2131231374, 2131231375
    };

    public static int[] puzzleIcons = {
            2131231316, 2131231324, 2131231325, 2131231326, 2131231327, 2131231328,
            2131231329, 2131231330, 2131231331, 2131231317, 2131231318, 2131231319,
            2131231320, 2131231321, 2131231322, 2131231323
    };

    public static int[] webIcons = {
            2131231332, 2131231343, 2131231350, 2131231351, 2131231352, 2131231353,
            2131231354, 2131231355, 2131231356, 2131231333, 2131231334, 2131231335,
            2131231336, 2131231337, 2131231338, 2131231339, 2131231340, 2131231341,
            2131231342, 2131231344, 2131231345, 2131231346, 2131231347, 2131231348,
            2131231349};
}
