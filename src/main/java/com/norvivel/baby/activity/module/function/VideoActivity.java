/*
 * Plays a list of DVD or FOCUS videos passed in the intent, one item at a time, starting at the
 * index the intent gives. Each item's URL is resolved through a single HTTP redirect on a
 * TaskRunner task, then handed to the VideoView on the main thread. When the player is prepared it
 * seeks to resumePosition and starts. On completion, the finished item's id is sent through
 * DataLoader and playIndex advances; the loader's callback then either plays the next item or
 * finishes the activity. onPause and onResume store and restore the position and URL in
 * preferences, keyed the same way for both modes.
 */
package com.norvivel.baby.activity.module.function;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EriclearnSubMenuDVDSubResult;
import com.norvivel.baby.http.api.response.EriclearnSubMenuFocusSubResult;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.protocol.BasicHttpContext;

import app.effect.ApiRequester;
import app.effect.DataLoader;

import dialog.DialogUtils;

import util.AppUtils;
import util.Logger;
import util.TaskRunner;

public class VideoActivity extends JActivity {

    @BindView(R.id.video_view)
    protected VideoView video_view;

    protected final Handler mainHandler = new Handler();
    protected MediaController mediaController;

    /**
     * The most recent redirect task. playUrl cancels it before starting a new one.
     */
    private PlayUrlTask urlTask;
    private DataLoader playlistManager;
    /**
     * Set when the VideoView reports it is prepared. onPause reads the current position from it.
     */
    private MediaPlayer mediaPlayer;

    private ArrayList dvdItems = new ArrayList();
    private ArrayList focusItems = new ArrayList();
    private String currentUrl = "";
    private String currentDvdId = "";

    /**
     * Set when a video ends, and cleared by any change on the controller's seek bar. While it is
     * true, onPause does not overwrite the saved state.
     */
    private boolean playbackCompleted = false;
    private int playIndex = 0;
    /**
     * Playback position in milliseconds. The prepared listener seeks to it, and savePlaybackState
     * stores it.
     */
    private int resumePosition = 0;
    private boolean continuousPlay = true;
    private boolean dvdMode = true;

    private void playUrl(String playUrl) {
        if (urlTask != null) {
            TaskRunner.cancel(urlTask);
        }

        urlTask = new PlayUrlTask(playUrl);
        TaskRunner.execute(urlTask);
    }

    /**
     * Both modes use the same two keys, so a DVD and a FOCUS video overwrite each other's saved
     * position.
     */
    private void savePlaybackState() {
        putIntegerToPreference("DVD_PLAY_PROGRESS", resumePosition);
        putStringToPreference("DVD_LAST_URL", currentUrl);
    }

    private void initView() {
        showLoading();

        // DataLoader results arrive in playlistCallback, which decides what plays next.
        playlistManager = new DataLoader(this, playlistCallback);

        mediaController = new MediaController(this);
        video_view.setMediaController(mediaController);
        mediaController.setAnchorView(video_view);
        video_view.setKeepScreenOn(true);

        // 播放結束事件
        video_view.setOnCompletionListener(completionListener);

        // 準備完成後,跳到上次的進度並開始播放
        video_view.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            // The player seeks to the saved or restored position before starting. For a new item
            // this is 0, because the completion listener resets it.
            video_view.seekTo(resumePosition);
            video_view.start();
            Logger.log(TAG + " onSeekComplete seek "+resumePosition);
            cancelLoading();
        });

        // 播放失敗事件
        video_view.setOnErrorListener((mp, what, extra) -> {
            DialogUtils.showMessage(VideoActivity.this,
                    "\u8a0a\u606f",
                    "\u9023\u7dda\u5931\u6557\uff0c\u8acb\u6aa2\u67e5\u7db2\u8def\u74b0\u5883");
            cancelLoading();
            return true;
        });

        //檢查 intent 資料
        if (AppUtils.hasExtras(getIntent())) {
            String type = getIntent().getExtras().getString("IS_VIDEO_FROM_TAG");
            if(type!=null) {
                if (type.equals("DVD")) {
                    dvdMode = true;
                    // Continuous play is read from a separate preference for each mode, defaulting
                    // to true.
                    continuousPlay = getBooleanFromPreference("IS_VIDEO_CONTINUOUS_PLAY_TAG", true);

                    dvdItems.clear();
                    // The list passed in the intent replaces the field's list. Playback starts
                    // only when that list is non-empty.
                    dvdItems = getIntent().getExtras().getParcelableArrayList("ERIC_DVD_DATA_TAG");
                    if (AppUtils.isNotEmpty(dvdItems)) {
                        playIndex = getIntent().getExtras().getInt("ERIC_DVD_ITEM_INDEX_TAG");
                        currentUrl = ((EriclearnSubMenuDVDSubResult) dvdItems.get(playIndex)).url;

                        Logger.log(TAG + " VideoActivity url " + currentUrl);
                        Logger.log(TAG + " VideoActivity playItemIndex " + playIndex);
                        playUrl(currentUrl);
                    }
                } else if (type.equals("FOCUS")) {
                    dvdMode = false;
                    continuousPlay = getBooleanFromPreference("IS_FOCUS_VIDEO_CONTINUOUS_PLAY_TAG", true);

                    focusItems.clear();
                    focusItems = getIntent().getExtras().getParcelableArrayList("ERIC_FOCUS_DATA_TAG");
                    if (AppUtils.isNotEmpty(focusItems)) {
                        // FOCUS mode reads its start index from the same ERIC_DVD_ITEM_INDEX_TAG
                        // key that DVD mode uses.
                        playIndex = getIntent().getExtras().getInt("ERIC_DVD_ITEM_INDEX_TAG");
                        currentUrl = ((EriclearnSubMenuFocusSubResult) focusItems.get(playIndex)).url;

                        Logger.log(TAG + " VideoActivity url " + currentUrl);
                        Logger.log(TAG + " VideoActivity playItemIndex " + playIndex);
                        playUrl(currentUrl);
                    }
                }
            }
        }

        // The MediaController's internal progress bar is found through the framework's
        // mediacontroller_progress id.
        int Id = getResources().getIdentifier("mediacontroller_progress", "id", "android");
        SeekBar mSeekBar = (SeekBar) mediaController.findViewById(Id);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                playbackCompleted = false;
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs whatever fromUser is, so any progress update clears playbackCompleted.
                playbackCompleted = false;
            }
        });
    }

    /**
     * result and response are ignored. The decision depends only on playIndex, which the
     * completion listener has already advanced. Example: with 3 DVD items, finishing index 2 sets
     * playIndex to 3, which equals the size, so the activity finishes.
     */
    private final DataLoader.LoadListener playlistCallback = new DataLoader.LoadListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(boolean result, DataLoader.ActionType action, String response) {
            if (dvdMode) {
                if (playIndex == dvdItems.size()) {
                    finish();
                } else {
                    if (continuousPlay) {
                        if (AppUtils.isNotEmpty(dvdItems) && playIndex < dvdItems.size()) {
                            showLoading();
                            currentUrl = ((EriclearnSubMenuDVDSubResult) dvdItems.get(playIndex)).url;
                            playUrl(currentUrl);
                        }
                    } else {
                        finish();
                    }
                }
            } else {
                if (playIndex == focusItems.size()) {
                    finish();
                } else {
                    if (continuousPlay) {
                        if (AppUtils.isNotEmpty(focusItems) && playIndex < focusItems.size()) {
                            // In FOCUS mode the next item is played only when its type is "DVD".
                            // Any other type finishes the activity.
                            if (((EriclearnSubMenuFocusSubResult) focusItems.get(playIndex)).type.equals("DVD")) {
                                showLoading();
                                currentUrl = ((EriclearnSubMenuFocusSubResult) focusItems.get(playIndex)).url;
                                playUrl(currentUrl);
                            } else {
                                finish();
                            }
                        }
                    } else {
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Resets the position to 0 and saves it together with the current URL. It then records the
     * finished item's DvdID, passes it to DataLoader and advances playIndex. Example: item 0 of 2
     * completes, its id is loaded and playIndex becomes 1.
     */
    private final MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            if (dvdMode) {
                playbackCompleted = true;
                Logger.log(TAG + " OnCompletionListener seek "+resumePosition);
                resumePosition = 0;
                if (AppUtils.isNotEmpty(dvdItems)) {
                    if (playIndex < dvdItems.size()) {
                        currentDvdId = ((EriclearnSubMenuDVDSubResult) dvdItems.get(playIndex)).DvdID;
                        savePlaybackState();
                        playlistManager.load(DataLoader.ActionType.DVD, currentDvdId);
                        playIndex++;
                    } else if (playIndex == dvdItems.size() - 1) {
                        playlistManager.load(DataLoader.ActionType.DVD, currentDvdId);
                    }
                }
            } else {
                playbackCompleted = true;
                Logger.log(TAG + "FOCUS OnCompletionListener seek "+resumePosition);
                resumePosition = 0;
                if (AppUtils.isNotEmpty(focusItems)) {
                    if (playIndex < focusItems.size()) {
                        currentDvdId = ((EriclearnSubMenuFocusSubResult) focusItems.get(playIndex)).DvdID;
                        savePlaybackState();
                        playlistManager.load(DataLoader.ActionType.FOCUS, currentDvdId);
                        playIndex++;
                    } else if (playIndex == focusItems.size() - 1) {
                        playlistManager.load(DataLoader.ActionType.FOCUS, currentDvdId);
                    }
                }
            }
        }
    };

    private MediaPlayer getInternalMediaPlayer() {
        try {
            // Reads VideoView's private mMediaPlayer by reflection. Any failure, or a null
            // video_view, returns null.
            Field x = VideoView.class.getDeclaredField("mMediaPlayer");
            x.setAccessible(true);
            if (video_view != null) {
                return (MediaPlayer) x.get(video_view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Redirects are turned off so that the 302 answer itself can be read. Any other status throws
     * an IOException carrying the status line. A 302 returns its first Location header, or null
     * when there is none.
     */
    public String resolveRedirect(String url) throws IOException {
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpClientParams.setRedirecting(httpParams, false);
        HttpClient client = new DefaultHttpClient(httpParams);

        HttpResponse response = client.execute(new HttpGet(url), new BasicHttpContext());
        if (response.getStatusLine().getStatusCode() != 302) {
            throw new IOException(response.getStatusLine().toString());
        }

        Header locationHeader[] = response.getHeaders("Location");
        if (locationHeader.length > 0) {
            return locationHeader[0].getValue();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        unbinder = ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onDestroy() {
        // Drops queued player set-up and seek tasks so none run after the activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        // onFinish is a JActivity callback, used here only to dismiss the loading indicator.
        cancelLoading();
    }

    @Override
    protected void onPause() {
        // The position is read before playback is stopped, so the saved value is where the user
        // paused.
        if (mediaPlayer != null) {
            try {
                resumePosition = mediaPlayer.getCurrentPosition();
                if (mediaController != null) {
                    mediaController.hide();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            if (video_view.isPlaying()) {
                video_view.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.log(TAG + " onPause seek "+resumePosition);
        // Right after a completion, the state already saved with position 0 is kept and not
        // replaced by the end-of-video position.
        if (!playbackCompleted) {
            savePlaybackState();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        String lastUrl = getStringFromPreference("DVD_LAST_URL");
        // The saved position is restored only when the saved URL matches the URL this activity is
        // playing. Otherwise playback starts from 0.
        if (lastUrl.equals(currentUrl)) {
            resumePosition = getIntegerFromPreference("DVD_PLAY_PROGRESS");
            cancelLoading();
            showLoading();
            Logger.log(TAG + " onResume seek "+resumePosition);
            if(getInternalMediaPlayer()!=null) {
                // The seek and start are posted to the next main-loop turn, and the internal
                // player is checked again when the task runs.
                mainHandler.post(new Runnable() {
                    public void run() {
                        if(getInternalMediaPlayer()!=null) {
                            getInternalMediaPlayer().seekTo(resumePosition);
                            getInternalMediaPlayer().start();
                        }
                        cancelLoading();
                        mainHandler.removeCallbacks(this);
                    }
                });
            }
        } else {
            resumePosition = 0;
        }
    }

    @Override
    public void onStart() {
        // Each start reports a play event for the current mode. currentDvdId stays empty until a
        // video has completed.
        super.onStart();
        if (dvdMode) {
            ApiRequester.getInstance().sendWithExtra(ApiRequester.CategoryType.DVD_Play, currentDvdId);
        } else {
            ApiRequester.getInstance().sendWithExtra(ApiRequester.CategoryType.FOCUS_Play, currentDvdId);
        }
    }

    private class PlayUrlTask implements Runnable {

        public String url;

        public PlayUrlTask(String url) {
            super();
            this.url = url;
        }

        @Override
        public void run() {
            try {
                // Runs on TaskRunner; the player is set up on the main thread. Any failure,
                // including a missing Location, dismisses the loading indicator and shows a message.
                String newurl = resolveRedirect(url);
                Uri videoUri = Uri.parse(newurl);
                // video_view may only be touched on the main thread, and the activity may be
                // destroyed while the redirect is being resolved.
                mainHandler.post(() -> {
                    if (!isDestroyed()) {
                        video_view.setVideoURI(videoUri);
                        video_view.start();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mainHandler.post(() -> {
                    if (!isDestroyed()) {
                        cancelLoading();
                        DialogUtils.showMessage(VideoActivity.this,
                                "\u8a0a\u606f",
                                "\u9023\u7dda\u5931\u6557\uff0c\u8acb\u6aa2\u67e5\u7db2\u8def\u74b0\u5883");
                    }
                });
            }
        }
    }
}
