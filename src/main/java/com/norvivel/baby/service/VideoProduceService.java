/*
 * Turns a list of still images, with or without an MP3, into an MP4 by copying the images into a
 * numbered frame sequence and running FFmpeg commands on it, reporting progress to a listener and
 * a notification. A client binds through VideoBinder, sets the listener, then calls convertMp4.
 * That call stores the job in fields and posts either CropMp3Task or SlientMp4Task to a handler on
 * a background HandlerThread. CropMp3Task crops and fades the audio, then posts CompleteMp4Task.
 * Each video task copies frames, encodes, deletes temp files and finally reports through
 * onStepDone, releasing the wake lock taken in convertMp4.
 */
package com.norvivel.baby.service;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.util.ArrayList;

import app.slideshow.EffectFileMap;
import app.slideshow.TransitionEffect;

import app.effect.NotificationHelper;
import app.effect.VideoProduceManager;
import app.effect.WakeLockHelper;
import app.effect.MediaStoreHelper;

import util.AppUtils;
import util.FileUtils;
import util.Logger;
import util.StoragePaths;

public class VideoProduceService extends Service {

    public static final String TAG = VideoProduceService.class.getSimpleName();

    /**
     * Returned by onBind so clients can call convertMp4, setListener and stopAll directly on this
     * instance.
     */
    private final VideoBinder binder = new VideoBinder();
    /**
     * Held from convertMp4 until a video task's final runnable or onDestroy releases it, so the
     * device stays awake through the FFmpeg work.
     */
    private final WakeLockHelper powerLocker = new WakeLockHelper();

    private NotificationHelper notificationTrigger;
    /**
     * Volatile because these are set in onCreate on the main thread and read later from tasks and
     * FFmpeg callbacks.
     */
    private volatile Looper mServiceLooper;
    private volatile ServiceHandler mServiceHandler;
    private VideoProduceManager.ProduceListener listener;
    /**
     * Job parameters written by convertMp4 and read later by the tasks; a new convertMp4 call
     * overwrites them.
     */
    private EffectFileMap[] frameList;
    private String mp3Path;
    private String resultPath;
    private TransitionEffect effectType;
    /**
     * Target length of the video in seconds; it drives both the audio crop and the frame counts.
     */
    private int endTime;
    /**
     * Kept so CropMp3Task.endprocess can remove it from the handler queue.
     */
    private CropMp3Task mp3Task;

    public static final int MSG_START_SERVICE = 2;
    public static final int MSG_STOP_SERVICE = 3;
    public static final int NOTIFICATION_ID = 1; //notification id

    public VideoProduceService() {
    }

    /**
     * Deletes each frame path recorded by produceAllFrameInOrder; a file that is already gone only
     * makes File.delete return false.
     */
    private void deleALLCachePhoto(ArrayList<String> needDelFrameList) {
        updateStatus("清除暫存特效圖檔中...");
        for (int i = 0; i < needDelFrameList.size(); i++) {
            new File(needDelFrameList.get(i)).delete();
        }
        updateStatus("完成清除暫存特效圖檔中...");
    }

    /**
     * Removes the cropped audio, faded audio and silent-video temp files. Missing files are
     * ignored, so this can run both before a job and after it.
     */
    private void deleteAllCache() {
        new File(VideoProduceManager.audioTempPath).delete();
        new File(VideoProduceManager.audioEffectTempPath).delete();
        new File(VideoProduceManager.silentVideoPath).delete();
    }

    private int getCalmCount() {
        return (frameList.length);
    }

    /**
     * Returns how many copies of each image to write so the images fill endTime seconds at 10
     * frames a second. With a transition effect, calmCount-1 seconds are first taken off. Example
     * with endTime 30 and 5 images, with divide returning the quotient: NONE gives 30/5=6, times
     * 10 = 60 frames; another effect gives (30-4)/5=5.2, times 10 = 52. The ceiling rounds any
     * fraction up.
     */
    private int getEachCalmCount() {
        int calmCount = getCalmCount();
        int videSec = endTime - (calmCount - 1);
        float ratio;
        switch (effectType) {
            case NONE:
                ratio = AppUtils.divide(endTime, calmCount); //依MP3時間平均分配
                break;
            default:
                ratio = AppUtils.divide(videSec, calmCount);
                break;
        }
        ratio = AppUtils.multiply(ratio, 10.0F);
        return (int) Math.ceil(ratio);
    }

    /**
     * Builds the FFmpeg image2 input pattern <effect name>_%04d.jpeg; %04d must match the
     * four-digit numbers that getFrameFileName writes.
     */
    private String getFrameFileFormatterName(TransitionEffect type) {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(type.name()).append("_").append("%04d")
                .append(".")
                .append("jpeg");
        return strBuff.toString();
    }

    /**
     * Names one frame in that sequence; for example, index 7 gives <effect name>_0007.jpeg.
     */
    private String getFrameFileName(TransitionEffect type, int calmIndex) {
        String calmIndexStr = getFrameIndex(calmIndex);
        StringBuffer strBuff = new StringBuffer();
        strBuff.append(type.name()).append("_").append(calmIndexStr)
                .append(".")
                .append("jpeg");
        return strBuff.toString();
    }

    /**
     * Zero-pads to four digits: 7 gives 0007, 42 gives 0042, 123 gives 0123, and 1000 and above
     * are used as they are.
     */
    private String getFrameIndex(int calmIndex) {
        if (calmIndex < 10) {
            return "000" + calmIndex;
        } else if (calmIndex >= 10 && calmIndex < 100) {
            return "00" + calmIndex;
        } else if (calmIndex >= 100 && calmIndex < 1000) {
            return "0" + calmIndex;
        } else if (calmIndex >= 1000) {
            return "" + calmIndex;
        }
        return "";
    }

    private String getVideoGeneratePath() {
        return StoragePaths.videoGeneratePath;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return binder;
    }

    /**
     * Returning false means onRebind is not called, so a later bind goes through onBind again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        return false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationTrigger = new NotificationHelper(this);
        // Tasks posted to this handler run on this thread, so frame copying and command setup stay
        // off the main thread; the handler must exist before convertMp4 posts anything.
        HandlerThread thread = new HandlerThread("IntentService[" + TAG + "]");
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    @Override
    public void onDestroy() {
        Logger.log(TAG + ": onDestroy ");
        // stopAll clears queued tasks and calls stopSelf; the looper is then quit so the thread
        // ends, and the wake lock is released in case a job was still running.
        stopAll();
        mServiceHandler.removeCallbacksAndMessages(null);
        mServiceLooper.quit();
        powerLocker.releaseWakeLock();
    }

    /**
     * Copies each image eachCalmCount times into framesDir under consecutive numbers from 0. When
     * the effect is not NONE and pathMap holds frames under that effect's name, those transition
     * frames follow the image's copies. Every written path goes into needDelFrameList for later
     * deletion. Example: 2 images, 3 copies each and 2 transition frames each give 0-2 image 0,
     * 3-4 its transition, 5-7 image 1, 8-9 its transition.
     */
    private void produceAllFrameInOrder(ArrayList<String> needDelFrameList) {
        int calmIndex = 0;
        for (int i = 0; i < frameList.length; i++) {
            // Depends only on job fields, so every image gets the same count.
            int eachCalmCount = getEachCalmCount();
            for (int j = 0; j < eachCalmCount; j++) {
                String frameFileName = getFrameFileName(effectType, calmIndex);
                String destPath = StoragePaths.framesDir + frameFileName;
                EffectFileMap fileMap = frameList[i];
                String sourcePath = fileMap.bgPath;
                File sourceFile = new File(sourcePath);
                File destFile = new File(destPath);
                FileUtils.copyFile(sourceFile, destFile);
                needDelFrameList.add(destPath);
                // One counter across images and transitions keeps the numbering unbroken, which
                // the image2 pattern needs to read the whole sequence.
                calmIndex++;
                //如果不是純靜態就要加上特效轉場圖片如果有的話
                if (effectType != TransitionEffect.NONE && j == eachCalmCount - 1) {
                    if (fileMap.pathMap.get(effectType.name()) != null &&
                            ((String[]) fileMap.pathMap.get(effectType.name())).length > 0) {
                        String[] bases64FileList = fileMap.pathMap.get(effectType.name());
                        for (int k = 0; k < bases64FileList.length; k++) {
                            frameFileName = getFrameFileName(effectType, calmIndex);
                            sourcePath = bases64FileList[k];
                            sourceFile = new File(sourcePath);
                            destFile = new File(StoragePaths.framesDir + frameFileName);
                            FileUtils.copyFile(sourceFile, destFile);
                            needDelFrameList.add(destFile.getPath());
                            calmIndex++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Formats seconds as an FFmpeg duration; for example, 75 gives minute 1 and second 15, so
     * 00:01:15.000. Seconds below 10 get a leading zero.
     */
    private String tripleTimeStr(final int sec) {
        int minute = sec / 60;
        int remindSec = sec % 60;
        String hrStr = "00";
        String minuteStr = "0" + minute;
        String secStr = "0" + remindSec;

        if (remindSec >= 10) {
            secStr = "" + remindSec;
        }
        return hrStr + ":"
                + minuteStr + ":"
                + secStr + "."
                + "000";
    }

    /**
     * The listener and the notification are both updated, and neither is updated while no listener
     * is set.
     */
    private void updateStatus(String status) {
        if (getListener() != null) {
            getListener().onOutputReady(status);
            notificationTrigger.postVideoNotification(status);
        }
    }

    //從這裡開始把圖片合成影片
    public void convertMp4(String resultPath, String mp3Path, TransitionEffect effectType
            , int endTime, EffectFileMap[] frameList) {
        // The fields are set before any task is posted, because the tasks read them when they run.
        this.resultPath = resultPath;
        this.mp3Path = mp3Path;
        this.effectType = effectType;
        this.endTime = endTime;
        this.frameList = frameList;
        powerLocker.acquireWakeLock();
        notificationTrigger.postVideoNotificationWithSound("製作影片中....", true);
        notificationTrigger.postVideoNotificationWithSound("製作影片中....", true);
        // TextUtils.isEmpty treats null and empty alike, so either value makes a silent video.
        if (!TextUtils.isEmpty(mp3Path)) {
            //先把mp3歌曲長度重新切割,然後再產出影片
            mp3Task = new CropMp3Task();
            mServiceHandler.post(mp3Task);
        } else {
            //產出無聲影片
            mServiceHandler.post(new SlientMp4Task());
        }
    }

    //先把mp3歌曲長度重新切割
    private class CropMp3Task implements Runnable {

        /**
         * Cleared by any failed FFmpeg step; endprocess reads it to choose between encoding the
         * video and failing.
         */
        private boolean isSuccess = true;

        //裁剪指令
        private String[] cropMp3Command(String sourceMp3, int songLen, String destMp3) {
            String hrTime = tripleTimeStr(songLen);
            // -acodec copy keeps the audio stream unchanged and only cuts it to songLen seconds
            // from the start.
            String[] command = new String[]{"-y", "-i", sourceMp3, "-strict", "experimental", "-acodec", "copy", "-ss"
                    , "00:00:00", "-t", hrTime, destMp3};
            return command;
        }

        //fade out 指令
        private String[] soundFadeInCommand(String sourceMp3, int sec, int fadeInOutSec, String destMp3) {
            // The fade covers the last fadeInOutSec seconds: with sec 30 and fade 3 it starts at
            // 27 and lasts 3 seconds, and -t trims the output to 30 seconds.
            final int fateOutStartSec = sec - fadeInOutSec;
            String[] command = new String[]{"-y", "-i", sourceMp3, "-strict", "experimental"
                    , "-ss", "00:00:00", "-af", "afade=enable='between(t," + fateOutStartSec + "," + sec + ")':t=out:ss=0:st=" + fateOutStartSec + ":d=" + fadeInOutSec
                    , "-t", sec + "", destMp3};
            return command;
        }

        @Override
        public void run() {
            // Removes the previous job's leftovers before the new temp files are written.
            deleteAllCache(); //移除前次快取
            //指令切割後輸出mp3
            final String mp3 = mp3Path;
            final int songLen = endTime;
            final String croppedMp3 = VideoProduceManager.audioTempPath;
            final String[] cropCommand = cropMp3Command(mp3, songLen, croppedMp3); //指令
            // Built now but run only after the crop succeeds, because it reads the crop's output
            // file.
            final String[] fadeCommand = soundFadeInCommand(croppedMp3, songLen, 3, VideoProduceManager.audioEffectTempPath); //指令
            //上半段裁剪指令

            updateStatus("mp3切割中...");
            // The fade command starts inside the crop callback, so the two commands run strictly
            // in order.
            FFmpeg.executeAsync(cropCommand, (executionId, returnCode) -> {
                if (returnCode == RETURN_CODE_SUCCESS) {
                    Log.i(TAG, "Async command execution completed successfully.");
                    updateStatus("製作聲音特效中...");
                    //下半段特效指令
                    FFmpeg.executeAsync(fadeCommand, (executionId1, returnCode1) -> {
                        if (returnCode1 == RETURN_CODE_SUCCESS) { //音效完成
                            endprocess();
                        } else if (returnCode1 == RETURN_CODE_CANCEL) {
                            isSuccess = false;
                            updateStatus("製作失敗!，請檢查裝置內存空間是否足夠250MB");
                            endprocess();
                        } else {
                            isSuccess = false;
                            updateStatus("製作失敗!，請檢查裝置內存空間是否足夠250MB");
                            endprocess();
                        }
                    });
                } else if (returnCode == RETURN_CODE_CANCEL) {
                    updateStatus("製作失敗!，請檢查裝置內存空間是否足夠250MB");
                    isSuccess = false;
                    endprocess();
                    Log.i(TAG, "Async command execution cancelled by user.");
                } else {
                    updateStatus("製作失敗!，請檢查裝置內存空間是否足夠250MB");
                    isSuccess = false;
                    endprocess();
                    Log.i(TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));
                }
            });
        }

        /**
         * Deletes only the cropped file; the faded file stays because CompleteMp4Task reads it as
         * its audio input.
         */
        private void endprocess() {
            new File(VideoProduceManager.audioTempPath).delete(); //刪除舊mp3切割檔案
            if (mp3Task != null) {
                mServiceHandler.removeCallbacks(mp3Task);
            }
            // A failed audio step ends the production as failed instead of making the video.
            CompleteMp4Task mp4Task = new CompleteMp4Task();
            if (isSuccess) {
                mServiceHandler.post(mp4Task);
            } else {
                // On failure this runs directly: no frames were copied, so it only deletes the
                // temp audio and reports failure.
                mp4Task.endProcess(false);
            }
        }
    }

    //產生無聲影片
    private class SlientMp4Task implements Runnable {

        /**
         * Paths of the frames copied for this job, so that endProcess deletes exactly those.
         */
        private ArrayList<String> calmList = new ArrayList<>();

        private String[] getSlientMp4Command() {
            // Reads the numbered frames at 10 per second and writes them at 1024x768 to
            // resultPath.
            String[] command = new String[]{"-y", "-r", "10", "-s", "1024x768", "-i", StoragePaths.framesDir + getFrameFileFormatterName(effectType)
                    , resultPath};
            return command;
        }

        @Override
        public void run() {
            //圖片歸位至指定資料夾
            produceAllFrameInOrder(calmList);

            //產出無聲影片
            updateStatus("產出無聲mp4影片中...");
            // All frames are copied before the command starts, because FFmpeg reads the numbered
            // files as they exist on disk.
            FFmpeg.executeAsync(getSlientMp4Command(), (executionId, returnCode) -> {
                if (returnCode == RETURN_CODE_SUCCESS) {
                    Log.i(TAG, "Async command execution completed successfully.");
                    updateStatus("產出無聲mp4影片成功...");
                    endProcess(true); //產出無聲mp4影片完成之後結束
                } else if (returnCode == RETURN_CODE_CANCEL) {
                    updateStatus("製作失敗!，請檢查裝置內存空間是否足夠250MB");
                    endProcess(false);
                    Log.i(TAG, "Async command execution cancelled by user.");
                } else {
                    updateStatus("製作失敗!，請檢查裝置內存空間是否足夠250MB");
                    endProcess(false);
                    Log.i(TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));
                }
            });
        }

        /**
         * Cleanup runs at once in the FFmpeg callback, while reporting is posted so the listener
         * is called on the handler thread.
         */
        private void endProcess(final boolean success) {
            deleALLCachePhoto(calmList); //刪除現有圖片
            deleteAllCache(); //移除前次快取
            mServiceHandler.removeCallbacks(this);
            mServiceHandler.post(new Runnable() {
                @Override
                public void run() {
                    calmList.clear();
                    if (success) {
                        MediaStoreHelper.addVideoByPath(resultPath, "巧虎影片");
                        notificationTrigger.postVideoNotificationWithSound("影片製作完成", true);
                    }
                    // BIND_MP4_WITH_MP3 is reported for the silent video too, so listeners see one
                    // step type on both paths.
                    listener.onStepDone(VideoProduceManager.ProduceType.BIND_MP4_WITH_MP3, success, resultPath);
                    powerLocker.releaseWakeLock();
                    mServiceHandler.removeCallbacks(this);
                }
            });
        }
    }

    //產出完整影片
    private class CompleteMp4Task implements Runnable {

        private ArrayList<String> calmList = new ArrayList<>();

        /**
         * Input 0 is the frame sequence at 10 fps and input 1 is the faded audio. -map takes video
         * from the first and audio from the second, and -shortest ends the file when either stream
         * runs out. Output is mpeg4 at 1024x768 with stereo audio at 22050 Hz.
         */
        private String[] getCompleteMp4Command() {
            String fps = "10";
            final String[] command = new String[]{"-y", "-f", "image2", "-r", fps, "-i", StoragePaths.framesDir + getFrameFileFormatterName(effectType)
                    , "-i", VideoProduceManager.audioEffectTempPath, "-strict", "experimental", "-map", "0:v", "-map", "1:a", "-s", "1024x768"
                    , "-b", "15496k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050", "-shortest", resultPath};
            return command;
        }

        @Override
        public void run() {
            updateStatus("產出mp4影片中...");

            //圖片歸位至指定資料夾
            produceAllFrameInOrder(calmList);

            //產出mp4影片
            FFmpeg.executeAsync(getCompleteMp4Command(), (executionId, returnCode) -> {
                if (returnCode == RETURN_CODE_SUCCESS) {
                    Log.i(TAG, "Async command execution completed successfully.");
                    updateStatus("產出mp4影片成功...");
                    endProcess(true);
                } else if (returnCode == RETURN_CODE_CANCEL) {
                    updateStatus("製作失敗!，請檢查裝置內存空間是否足夠250MB");
                    endProcess(false);
                    Log.i(TAG, "Async command execution cancelled by user.");
                } else {
                    updateStatus("製作失敗!，請檢查裝置內存空間是否足夠250MB");
                    endProcess(false);
                    Log.i(TAG, String.format("Async command execution failed with returnCode=%d.", returnCode));
                }
            });
        }

        private void endProcess(final boolean success) {
            // Same cleanup as the silent path.
            deleALLCachePhoto(calmList); //刪除現有圖片
            // This also deletes the faded audio, which was needed only as this command's input.
            deleteAllCache(); //刪除現有影像
            mServiceHandler.removeCallbacks(this);
            mServiceHandler.post(new Runnable() {
                @Override
                public void run() {
                    calmList.clear();
                    if (success) {
                        MediaStoreHelper.addVideoByPath(resultPath, "巧虎影片");
                        notificationTrigger.postVideoNotificationWithSound("影片製作完成", true);
                    }
                    // Reported with the result path whether the job succeeded or failed.
                    listener.onStepDone(VideoProduceManager.ProduceType.BIND_MP4_WITH_MP3, success, resultPath);
                    powerLocker.releaseWakeLock();
                    mServiceHandler.removeCallbacks(this);
                }
            });
        }
    }

    public void dismissNotification() {
        notificationTrigger.cancelVideoNotification();
    }

    /**
     * Acts only on MSG_STOP_SERVICE; MSG_START_SERVICE and any other code are logged and ignored.
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.log(TAG + " msg.what: " + msg.what);
            switch (msg.what) {
                case MSG_STOP_SERVICE:
                    // Queued tasks are removed before stopping, so none that is still pending runs
                    // afterwards.
                    mServiceHandler.removeCallbacksAndMessages(null);
                    stopSelf(msg.arg1);
                    break;
                case MSG_START_SERVICE:
                    break;
                default:
                    break;
            }
        }
    }

    public void setListener(VideoProduceManager.ProduceListener listener) {
        this.listener = listener;
    }

    public VideoProduceManager.ProduceListener getListener() {
        return listener;
    }

    /**
     * Calls handleMessage directly instead of sending the message, so the stop runs at once on the
     * caller's thread rather than waiting behind queued tasks.
     */
    public void stopAll() {
        Message msg = new Message();
        msg.what = MSG_STOP_SERVICE;
        mServiceHandler.handleMessage(msg);
    }

    public class VideoBinder extends Binder {
        public VideoProduceService getService() {
            return VideoProduceService.this;
        }
    }
}
