/*
 * A bound Android service plays a list of audio items with one MediaPlayer and reports its state
 * to the screen through sticky EventBus events. A client binds, gets the service from MusicBinder,
 * calls initData and then playVoice(). prepareAsync leads to onPrepared, which starts playback,
 * posts the title and starts the progress loop. When a track completes without error, CoinUpload
 * sends the collect request, and its result, handled on the main-thread handler, ends in
 * CoinUploadFinish, which plays the next item or posts a finish event. UI events are posted only
 * while isActivityVisible is true, and setIsActivityVisible(true) re-posts the current loading,
 * title, progress and error state.
 */
package com.norvivel.baby.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;

import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.http.api.response.BaseResult;
import com.norvivel.baby.http.api.response.EricActivityResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuCDSubResult;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import app.api.ApiClient;

import requests.ItemPurchaseRequest;

import org.greenrobot.eventbus.EventBus;

import app.effect.AppState;
import app.effect.NotificationHelper;

import util.DeviceInfo;
import util.Logger;
import util.TaskRunner;

/**
 * The service is its own prepared, completion and error listener; initMusicPlayer registers it on
 * whichever player is current.
 */
public class MusicService extends Service implements
        MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {
    //media player
    private volatile MediaPlayer player;

    public static final String TAG = "MusicService";
    //binder
    private final MusicBinder musicBind = new MusicBinder();

    /**
     * Holds the one running progress loop, which stops itself once this field no longer refers to
     * it. It is volatile because the loop reads it while the service's methods change it.
     */
    private volatile UpdateUITask updateUITask;
    /**
     * These hold the latest upload tasks; starting a new upload cancels the one still stored here.
     */
    private ApiTask apiTask;
    private AddCollectTask serverTask;
    /**
     * The handler is created with the service, so it posts to the service's main thread;
     * AddCollectTask uses it to handle results there.
     */
    private Handler handler = new Handler();

    /**
     * Sets up the foreground notification on Android 8.0 and later.
     */
    public void startForegroundService() {
        if (Build.VERSION.SDK_INT >= 26) {
            new NotificationHelper(this);
        }
    }

    /**
     * The playlist set by initData is empty until then, and every method reading
     * listData.get(playItemIndex) needs a non-empty list with the index in range.
     */
    private ArrayList<EriclearnSubMenuCDSubResult> listData = new ArrayList<EriclearnSubMenuCDSubResult>();
    private int playItemIndex = 0;
    /**
     * Gates every UI event; it starts true so the first playback reports to the screen before any
     * setIsActivityVisible call.
     */
    private volatile boolean isActivityVisible = true;
    /**
     * When true, a finished track's coin upload leads on to the next item; when false it leads to
     * the finish event.
     */
    private boolean isContinuousPlay = true;
    /**
     * Set by onError and cleared by onPrepared, it keeps onCompletion from uploading coins after a
     * failure and lets checkError re-show the error.
     */
    private boolean isError = false;
    /**
     * True from a track switch until onPrepared, so the progress loop posts no stale position for
     * the old track in between.
     */
    private volatile boolean isIdle = false;

    /**
     * Must run before any playback or navigation call; the index is not checked against the list
     * size here.
     */
    public void initData(ArrayList<EriclearnSubMenuCDSubResult> data, int index, boolean isCon) {
        listData = data;
        playItemIndex = index;
        isContinuousPlay = isCon;
    }

    /**
     * The field is set first so the posts below pass the visibility check. Removing before
     * executing gives a fresh progress loop, since executeUITask does nothing while a task is
     * stored.
     */
    public void setIsActivityVisible(boolean isAV) {
        isActivityVisible = isAV;
        if (isActivityVisible) {
            cancelLoading();
            updateTitleIcon();
            removeUITask();
            executeUITask();
            checkError();
        } else {
            removeUITask();
        }
    }

    /**
     * Sends the play record in the background; a new call cancels the previous task if it is still
     * stored.
     */
    public void RecordUpload(String actype, String no) {
        if (apiTask != null) {
            TaskRunner.cancel(apiTask);
        }
        apiTask = new ApiTask(actype, no);
        TaskRunner.execute(apiTask);
    }

    /**
     * Same pattern as RecordUpload for the coin request; its result leads to CoinUploadFinish.
     */
    public void CoinUpload(int type, String no) {
        if (serverTask != null) {
            TaskRunner.cancel(serverTask);
        }
        serverTask = new AddCollectTask(type, no);
        TaskRunner.execute(serverTask);
    }

    /**
     * MediaPlayer.create returns an already prepared player, so onPrepared does not fire and
     * playback starts only through startVoice. If create fails it returns null and the service has
     * no player.
     */
    public void playVoice(int resId) {
        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(this, resId);
        if (player != null) {
            initMusicPlayer();
        }
    }

    /**
     * A missing file keeps the current player and only re-registers the listeners on it.
     */
    public void playVoice(File file) {
        if (file.exists()) {
            if (player != null) {
                player.release();
            }
            player = MediaPlayer.create(this, Uri.parse(file.getPath()));
        }
        if (player != null) {
            initMusicPlayer();
        }
    }

    /**
     * Reuses the one player: reset returns it to idle so a new source can be set, and prepareAsync
     * finishes in onPrepared or onError. The play record is sent for each item before preparation,
     * whether or not it then plays.
     */
    public void playVoice() {
        showLoading();
        if (player != null) {
            RecordUpload("019", listData.get(playItemIndex).CdID);
            try {
                player.reset();
                player.setDataSource(this, Uri.parse(listData.get(playItemIndex).url));
                player.prepareAsync();
            } catch (IllegalStateException | IOException e) {
                e.printStackTrace();
                player.reset();
                cancelLoading();
                showErrorMessage();
            }
        }
    }

    public void startVoice() {

        if (player != null) {
            try {
                // isPlaying and start throw IllegalStateException in states where they are not
                // allowed; this is logged and ignored.
                if (!player.isPlaying()) {
                    player.start();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void pauseVoice() {

        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.pause();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopVoice() {

        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // Reset after stop puts the player in the idle state, so it needs a new source through
            // playVoice() before it can play again.
            player.reset();
        }
    }

    /**
     * Wraps backwards: with five items, index 0 goes to -1 and then to 4. isIdle stops progress
     * posts until the new item is prepared.
     */
    public void previousSong() {
        isIdle = true;
        playItemIndex--;

        if (playItemIndex < 0) {
            playItemIndex = listData.size() - 1;
        }
        playVoice();
    }

    /**
     * With five items, index 4 becomes 5, equals the size and wraps to 0.
     */
    public void nextSong() {
        isIdle = true;
        playItemIndex++;
        if (playItemIndex == listData.size()) {
            playItemIndex = 0;
        }

        playVoice();
    }

    public void finish() {

        if (isActivityVisible) {
            // Sticky posting keeps the latest event of each type, so a subscriber that registers
            // after the post still receives it.
            EventBus.getDefault().postSticky(new RxBusEvent.FinishEvent(""));
        }
    }

    public void updateTitleIcon() {

        if (isActivityVisible) {

            // Reads the current item, so it needs initData with a non-empty list.
            EventBus.getDefault().postSticky(new RxBusEvent.UpdatCDEvent(listData.get(playItemIndex).name, listData.get(playItemIndex).imgurl));
        }
    }

    public void showLoading() {

        if (isActivityVisible) {
            EventBus.getDefault().postSticky(new RxBusEvent.ShowLoadingEvent(""));
        }
    }

    public void cancelLoading() {
        Logger.log(TAG, "cancelLoading isActivityVisible:" + isActivityVisible);

        if (isActivityVisible) {
            EventBus.getDefault().postSticky(new RxBusEvent.CancelLoadingEvent(""));
        }
    }

    public void showErrorMessage() {
        if (isActivityVisible) {
            EventBus.getDefault().postSticky(new RxBusEvent.ShowErrorEvent(""));
        }
    }

    //return the player's current position
    public int getCurrentPosition() {
        // Returns 0 when no player exists, as after releasePlayer.
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    //return the player's duration
    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    //return the player's play status
    public boolean isPlaying() {
        if (player != null) {
            try {
                return player.isPlaying();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * moves the player to the specified time position
     *
     * @param playPosition
     */
    public void seekTo(int playPosition) {
        if (player != null) {
            try {
                // Playback starts after seeking, so seeking while paused resumes play.
                player.seekTo(playPosition);
                player.start();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void initPhoneListener() {
    }

    //initialize the music player
    public void initMusicPlayer() {
        // Needs a non-null player; the partial wake lock keeps the CPU running while it plays with
        // the screen off.
        player.setWakeMode(this.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);//low power
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);//use stream music
        player.setOnPreparedListener(this);//set prepared listener
        player.setOnCompletionListener(this);//set completion listener
        player.setOnErrorListener(this);

    }

    //binder

    @Override
    public IBinder onBind(Intent arg0) {
        return musicBind;
    }

    /**
     * Releasing here stops playback and the progress loop when clients unbind; returning false
     * means onRebind is not called on a later bind.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        releasePlayer();
        return false;
    }

    //release music player
    public void releasePlayer() {
        // The progress loop is stopped first so it does not keep posting while the player is torn
        // down.
        removeUITask();
        if (player != null) {
            try {
                player.stop();
                player.reset();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // player is released and nulled even if stop or reset throws, so later calls see no
                // player.
                player.release();
                player = null;
            }
        }
    }

    //binder
    public class MusicBinder extends Binder {
        /**
         * Gives a bound client direct access to this service instance, through which it calls
         * initData and the playback methods.
         */
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundService();
        // The service keeps one player from creation; playVoice() reuses it rather than creating a
        // new one.
        player = new MediaPlayer();

        initMusicPlayer();

        initPhoneListener();
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    //当资源已经准备好播放音乐时被调用
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Runs when prepareAsync completes. Clearing isError and isIdle lets the progress loop
        // post again and stops checkError from re-showing an old error; executeUITask starts a
        // loop only if none is stored.
        cancelLoading();
        //Start playback
        mp.start();
        isError = false;
        isIdle = false;
        updateTitleIcon();
        executeUITask();
    }

    //當音乐播放失败时被调用
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion as well; isError, set here before
        // that, keeps onCompletion from uploading coins.
        cancelLoading();
        isError = true;
        removeUITask();
        // Resets the field rather than mp, returning the player to idle so the next playVoice()
        // can set a source.
        player.reset();
        showErrorMessage();
        return false;
    }

    //當完成音乐播放时被调用
    @Override
    public void onCompletion(MediaPlayer mp) {
        // A normal finish triggers the coin upload with type 15, and playback advances only after
        // that upload returns, through CoinUploadFinish.
        if (!isError) {
            CoinUpload(15, listData.get(playItemIndex).CdID);
        }
    }

    public void checkError() {

        if (isError) {
            showErrorMessage();
        }
    }

    /**
     * Starts a loop only when none is stored, so repeated onPrepared calls do not start extra
     * loops.
     */
    public void executeUITask() {
        if (updateUITask == null) {
            updateUITask = new UpdateUITask();
            TaskRunner.execute(updateUITask);
        }
    }

    /**
     * The loop checks this field on each pass, so nulling it ends the loop after at most one
     * sleep.
     */
    public void removeUITask() {
        if (updateUITask != null) {
            TaskRunner.cancel(updateUITask);
        }
        updateUITask = null;
    }

    //region Other inner class

    private class UpdateUITask implements Runnable {

        @Override
        public void run() {

            // The loop ends once the activity is no longer visible or a newer loop took over.
            while (isActivityVisible && updateUITask == this) {

                // Copies the field once so a concurrent releasePlayer setting it to null cannot
                // break the checks below; state errors count as not playing.
                MediaPlayer mp = player;
                boolean playing = false;
                int position = 0;
                try {
                    playing = mp != null && mp.isPlaying() && !isIdle;
                    if (playing) {
                        position = mp.getCurrentPosition();
                        EventBus.getDefault().postSticky(new RxBusEvent.ProgressEvent(position, mp.getDuration()));
                    }
                } catch (IllegalStateException e) {
                    playing = false;
                }

                try {
                    // Wakes on the next half-second of playback, e.g. position 1320 ms sleeps
                    // 180 ms and the next post shows 1500; while nothing plays it checks again
                    // after 500 ms.
                    Thread.sleep(playing ? 500 - position % 500 : 500);
                } catch (InterruptedException e) {
                    // An interrupt only logs; the loop keeps running until its condition fails.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The play-record request's result is only logged, and any failure is caught, so the task
     * never throws.
     */
    private class ApiTask implements Runnable {

        private String type = "";
        private String id = "";

        private ApiTask(String actype, String no) {
            type = actype;
            id = no;
        }

        public void run() {

            try {

                BaseResult result = ApiClient.getInstance().authenticate(this.type, this.id);

                Logger.log(TAG + " ApiTask result != null " + (result != null));

                if (result != null) {
                    Logger.log(TAG + " ApiTask errorcode " + result.errorcode);
                    Logger.log(TAG + " ApiTask datetime " + result.datetime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The collect request is built in the constructor from the app token and device id; run()
     * performs the call and handles the result on the handler's thread.
     */
    private class AddCollectTask implements Runnable {
        private ItemPurchaseRequest request = new ItemPurchaseRequest();
        private EricActivityResult result;
        public String no = "";

        private AddCollectTask(int type, String no) {
            this.no = no;
            request.token = BaseApplication.getInstance().getToken();
            request.deviceUDID = DeviceInfo.getDeviceUdid();
            request.type = type;
            request.itemID = no;
        }

        public void run() {
            this.result = ApiClient.getInstance().getActivities(this.request);
            handler.post(new Runnable() {
                public void run() {
                    // CoinUploadFinish runs whether the request succeeded or failed, so playback
                    // moves on even when the upload fails. The coin total is stored on errorcode
                    // "00" and again whenever a coin value is present.
                    if (result != null && !TextUtils.isEmpty(result.errorcode) && result.errorcode.equals("00")) {
                        AppState.coin = result.coin;

                        CoinUploadFinish();
                    } else {
                        CoinUploadFinish();
                    }

                    if (result != null && !TextUtils.isEmpty(result.coin)) {
                        AppState.coin = result.coin;
                    }

                    handler.removeCallbacks(this);
                }
            });
        }
    }

    /**
     * Called on the handler's thread after a coin upload. With three items and index 2, continuous
     * play raises it to 3, which equals the size, so it steps back to 2 and posts the finish event
     * if visible; otherwise it plays the next item. Without continuous play it only finishes.
     */
    public void CoinUploadFinish() {
        isIdle = true;

        if (isContinuousPlay) {
            playItemIndex++;
            if (playItemIndex == listData.size()) {
                playItemIndex--;
                if (isActivityVisible) {

                    finish();
                }
            } else {
                playVoice();
            }
        } else {
            if (isActivityVisible) {

                finish();
            }

        }
    }

//endregion
}
