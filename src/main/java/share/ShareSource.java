/*
 * Enumerates picture sources and maps each one to a storage folder and a menu label. Declaration
 * order is the order getTypeList returns.
 */
package share;

import android.os.Environment;

import java.util.ArrayList;
import java.util.Arrays;

import util.StoragePaths;

/**
 * Where a saved or shared picture comes from. Each source has the folder its pictures are saved
 * in and a name for the album menu. SyStem is the device gallery, read through MediaStore.
 */
public enum ShareSource {
    SyStem,
    Camera,
    Dress,
    DrawingGame,
    ConnectionGame,
    PuzzleGame;

    /**
     * Folder of the source, ending with "/".
     */
    public static String getFilePath(ShareSource source) {
        // Camera and Dress share PHOTO_DIR and the three games share IMAGE_DIR, so the folder
        // alone does not tell those sources apart.
        switch (source) {
            case Camera:
            case Dress:
                return StoragePaths.PHOTO_DIR;
            case DrawingGame:
            case ConnectionGame:
            case PuzzleGame:
                return StoragePaths.IMAGE_DIR;
            case SyStem:
            // default catches any constant without its own case; a null source throws before
            // reaching the switch body.
            default:
                return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/Camera/";
        }
    }

    public static String getFloderDisplayName(ShareSource source) {
        switch (source) {
            case Camera:
                return "相機照片";
            case Dress:
                return "裝扮照片";
            case DrawingGame:
                return "著色遊戲";
            case ConnectionGame:
                return "連連看遊戲";
            case PuzzleGame:
                return "拼圖遊戲";
            case SyStem:
            default:
                return "手機相簿";
        }
    }

    /**
     * All sources in menu order, the device gallery first.
     */
    public static ArrayList<ShareSource> getTypeList() {
        // Copied out of Arrays.asList so callers get a list they may add to or remove from.
        return new ArrayList<>(Arrays.asList(values()));
    }
}
