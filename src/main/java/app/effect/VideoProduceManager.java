/*
 * Manages fixed file locations and the bound service that produces videos. Static members build
 * output and sound-effect paths under the storage directories, copy bundled sound effects there on
 * a background pool, and check file sizes. An instance binds and starts VideoProduceService,
 * receives the service object asynchronously through serviceConnection, and hands it the caller's
 * ProduceListener. convertVideo works only after that connection, and stopVideoService undoes the
 * binding so startVideoService can run again.
 */
package app.effect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.IBinder;

import com.norvivel.baby.R;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.service.VideoProduceService;

import java.io.File;

import app.slideshow.EffectFileMap;
import app.slideshow.TransitionEffect;

import dialog.DialogUtils;

import util.AppUtils;
import util.DateUtils;
import util.FileUtils;
import util.Logger;
import util.StoragePaths;
import util.TaskRunner;

public class VideoProduceManager {
    protected static final String LOG_TAG;
    public static final String audioTempPath;
    public static final String audioEffectTempPath;
    public static final String videoSoundEffectOnePath;
    public static final String videoSoundEffectTwoPath;
    public static final String videoSoundEffectThirdPath;
    public static final String videoSoundEffectFourPath;
    public static final String silentVideoPath;
    /**
     * Null until onServiceConnected runs, and null again after stopVideoService.
     */
    private VideoProduceService service;
    /**
     * Non-null from a start until the next stop, which keeps startVideoService from binding twice.
     */
    private Intent serviceIntent;
    private boolean bound = false;
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The listener is attached here because the service object exists only once binding
            // completes.
            service = ((VideoProduceService.VideoBinder) iBinder).getService();
            service.setListener(listener);
            bound = true;
        }

        public void onServiceDisconnected(ComponentName componentName) {
            hideNotification();
            bound = false;
        }
    };
    private ProduceListener listener;
    private JActivity activity;

    static {
        LOG_TAG = "e0";
        // All sound paths sit in AUDIO_DIR and are fixed once, when the class loads.
        String audioDir = StoragePaths.AUDIO_DIR;
        audioTempPath = audioDir + "audio_temp.flac";
        audioEffectTempPath = audioDir + "audio_effect_temp.flac";
        videoSoundEffectOnePath = audioDir + "video_sound_effect_one.flac";
        videoSoundEffectTwoPath = audioDir + "video_sound_effect_two.flac";
        videoSoundEffectThirdPath = audioDir + "video_sound_effect_third.flac";
        videoSoundEffectFourPath = audioDir + "video_sound_effect_four.flac";
        silentVideoPath = StoragePaths.VIDEO_DIR + "video_slient.mp4";
    }

    public VideoProduceManager(JActivity activity, ProduceListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static String newVideoOutputPath() {
        return StoragePaths.VIDEO_DIR + "video_" + DateUtils.getTimestamp() + ".mp4";
    }

    public static void initAudioResources() {
        // The worker starts only when at least one of the five files is missing. Inside it, each
        // copy is still skipped if its own file already exists.
        if (!FileUtils.exists(videoSoundEffectOnePath) || !FileUtils.exists(videoSoundEffectTwoPath) || !FileUtils.exists(videoSoundEffectThirdPath) || !FileUtils.exists(videoSoundEffectFourPath) || !FileUtils.exists(audioEffectTempPath)) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                private void copyResourceIfMissing(String targetPath, int rawResId) {
                    if (!FileUtils.exists(targetPath)) {
                        FileUtils.copyRawResource(rawResId, targetPath);
                    }
                }

                public void run() {
                    // Priority 10 is Android's background thread priority.
                    android.os.Process.setThreadPriority(10);
                    // Directories are created before copying. The logged flag reflects only the
                    // video directory, as returned by createDirectories.
                    boolean isMakeFolder = VideoProduceManager.createDirectories();
                    copyResourceIfMissing(VideoProduceManager.videoSoundEffectOnePath, R.raw.pa);
                    copyResourceIfMissing(VideoProduceManager.videoSoundEffectTwoPath, R.raw.piak);
                    copyResourceIfMissing(VideoProduceManager.videoSoundEffectThirdPath, R.raw.m2);
                    copyResourceIfMissing(VideoProduceManager.videoSoundEffectFourPath, R.raw.dudu);
                    copyResourceIfMissing(VideoProduceManager.audioEffectTempPath, R.raw.pa);
                    String sb = VideoProduceManager.LOG_TAG + " initAudioResource isMakeFolder " + isMakeFolder;
                    Logger.log(sb);
                    Logger.log(VideoProduceManager.LOG_TAG + " initAudioResource complete ");
                    TaskRunner.cancel(this);
                }
            });
        }
    }

    /**
     * 209715200 is 200 × 1024 × 1024 bytes. A file of exactly that size is not too large, and a
     * missing file has length 0, so it also returns false.
     */
    public static boolean isFileTooLarge(File file) {
        // 超過 200MB
        if (file.length() > 209715200) {
            return true;
        }
        return false;
    }

    public static boolean isPathTooLarge(String path) {
        return isFileTooLarge(new File(path));
    }

    private static boolean ensureDirectory(String path) {
        boolean isMaked;
        File file = new File(path);
        // An existing path counts as success with no further check; otherwise the result of mkdirs
        // is returned.
        if (!file.exists()) {
            isMaked = file.mkdirs();
        } else {
            isMaked = true;
        }
        return isMaked;
    }

    private static boolean createDirectories() {
        // The results for the other directories are ignored, and only the video directory's
        // outcome is returned.
        ensureDirectory(StoragePaths.BASE_DIR);
        ensureDirectory(StoragePaths.IMAGE_DIR);
        ensureDirectory(StoragePaths.PHOTO_DIR);
        ensureDirectory(StoragePaths.MUSIC_DIR);
        ensureDirectory(StoragePaths.TEMP_DIR);
        ensureDirectory(StoragePaths.CACHE_DIR);
        ensureDirectory(StoragePaths.DOWNLOAD_DIR);
        ensureDirectory(StoragePaths.AUDIO_DIR);
        return ensureDirectory(StoragePaths.VIDEO_DIR);
    }

    public enum ProduceType {
        MP4,
        CROP_MP3,
        CROP_AND_FADE_IN_MP3,
        BIND_MP4_WITH_MP3
    }

    public interface ProduceListener {
        void onStart();

        void onOutputReady(String path);

        void onStepDone(ProduceType produceType, boolean success, String path);
    }

    public void startVideoService() {
        // A second call while started does nothing, because serviceIntent is already set.
        if (this.serviceIntent == null) {
            this.serviceIntent = new Intent(this.activity, VideoProduceService.class);
            if (!this.bound) {
                try {
                    // The service is both bound and started: binding delivers the service object,
                    // and starting keeps it running past an unbind until stopService.
                    this.activity.bindService(this.serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
                    this.activity.startService(this.serviceIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean checkVideoFileExists(String path) {
        if (FileUtils.exists(path)) {
            return true;
        }
        // A missing file shows a message asking the user to remake the video, then returns false.
        DialogUtils.showMessage(this.activity, AppUtils.getString(R.string.prompt_title), "影片檔已被移除，請重新製作");
        return false;
    }

    public void convertVideo(String videoPath, String outputMp3Path, TransitionEffect transition, int mode, EffectFileMap[] effects) {
        // Before the connection arrives, service is null and the call is ignored without notifying
        // the listener.
        if (this.service != null) {
            // onStart goes to the listener set at connection time, before conversion begins.
            this.service.getListener().onStart();
            this.service.convertMp4(videoPath, outputMp3Path, transition, mode, effects);
        }
    }

    public void hideNotification() {
        if (this.service != null) {
            this.service.dismissNotification();
        }
    }

    public void stopVideoService() {
        // Does nothing if the service was never started. Otherwise it stops, unbinds and resets
        // all state so startVideoService can bind again.
        if (this.serviceIntent != null) {
            this.activity.stopService(this.serviceIntent);
            this.activity.unbindService(this.serviceConnection);
            // Called while service is still set, so the notification is dismissed before the
            // reference is dropped.
            hideNotification();
            this.bound = false;
            this.serviceIntent = null;
            this.service = null;
        }
    }
}
