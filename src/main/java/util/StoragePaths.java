package util;

import com.norvivel.baby.application.BaseApplication;

import java.io.File;

/**
 * Folders and fixed files of the app under BaseApplication.getStoragePath(). Every folder string
 * ends with "/" so a file name can be appended directly. The folders are created when this class
 * is first used, so BaseApplication must have run onCreate by then.
 */
public abstract class StoragePaths {

    public static final String BASE_DIR = BaseApplication.getInstance().getStoragePath() + "/";

    /** Game pictures and taken photos. */
    public static final String IMAGE_DIR = BASE_DIR + "image/";

    /** Edited camera photos and dress-up room photos. */
    public static final String PHOTO_DIR = BASE_DIR + "photo/";

    public static final String MUSIC_DIR = BASE_DIR + "music/";

    public static final String TEMP_DIR = BASE_DIR + "temp/";

    /** Effect frames and puzzle pieces. */
    public static final String CACHE_DIR = BASE_DIR + "cache/";

    public static final String DOWNLOAD_DIR = BASE_DIR + "download/";

    public static final String AUDIO_DIR = BASE_DIR + "audio/";

    public static final String VIDEO_DIR = BASE_DIR + "video/";

    /** Numbered frames handed to FFmpeg while a video is made. */
    public static final String framesDir = BASE_DIR + "frames/";

    public static final String videoGeneratePath = VIDEO_DIR + "video_generate.mp4";

    /** Outputs of the subtitle editor. */
    public static final String photoFile = TEMP_DIR + "subtitle_photo.png";
    public static final String videoFile = TEMP_DIR + "subtitle_video.png";
    public static final String tempPhotoFile = TEMP_DIR + "subtitle_photo_temp.png";
    public static final String tempVideoFile = TEMP_DIR + "subtitle_video_temp.png";

    static {
        String[] dirs = {IMAGE_DIR, PHOTO_DIR, MUSIC_DIR, TEMP_DIR, CACHE_DIR, DOWNLOAD_DIR, AUDIO_DIR, VIDEO_DIR, framesDir};
        for (String dir : dirs) {
            new File(dir).mkdirs();
        }
    }
}
