/*
 * Maps each transition effect to its frame file paths, plus one background path. getFilePath
 * returns "" when the effect has no paths or pos is past the end, and getFileCount returns 0 for
 * an effect with no paths.
 */
package app.slideshow;

import java.util.concurrent.ConcurrentSkipListMap;

import util.AppUtils;

/**
 * 描述*
 * 变换效果文件：图片的文件地址
 */
public class EffectFileMap {
    /**
     * Keys are TransitionEffect.name() values such as "UP", so entries must be stored under the
     * constant's exact name.
     */
    public ConcurrentSkipListMap<String, String[]> pathMap = new ConcurrentSkipListMap<>();
    public String bgPath;

    public String getFilePath(TransitionEffect type, int pos) {
        String[] paths = getFilePaths(type);
        if (AppUtils.isNotEmpty(paths) && pos < paths.length) {
            return paths[pos];
        }
        return "";
    }

    public String[] getFilePaths(TransitionEffect type) {
        return (String[]) pathMap.get(type.name());
    }

    public int getFileCount(TransitionEffect type) {
        if (AppUtils.isNotEmpty(getFilePaths(type))) {
            return getFilePaths(type).length;
        }
        return 0;
    }
}
