/*
 * Plays a video in a VideoView with a MediaController, taking its address from the hosting
 * activity's intent extra "APP_DVD_URL_TAG", and keeps the playback position across pause and
 * resume. Loads go through a VideoLoadTask posted on the handler, and the prepared listener seeks
 * to seekPosition, starts playback and hides the loading indicator. onPause saves the position and
 * the current URL together through saveInt/saveString. onResume reads them back and reuses the
 * position only when the saved URL equals currentUrl.
 */
package com.norvivel.baby.activity.module.function;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.framework.BaseFragment;

import java.lang.reflect.Field;

import util.AppUtils;
import util.Logger;

public class VideoFragment extends BaseFragment {

    /**
     * Every load and resume step is posted here, and onDestroy clears all of its pending callbacks
     * in one call.
     */
    protected final Handler handler = new Handler();
    @BindView(R.id.video_view)
    protected VideoView video_view;
    protected MediaController mediaController;
    private String currentUrl = "";
    /**
     * Milliseconds, as returned by MediaPlayer.getCurrentPosition; the prepared listener seeks to
     * it, so 0 starts from the beginning.
     */
    private int seekPosition = 0;
    /**
     * Set only by the prepared listener, so a non-null value tells onResume that a video was
     * prepared at least once.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Registered on the view but does nothing when playback ends.
     */
    private final MediaPlayer.OnCompletionListener completionListener = mp -> {
    };
    /**
     * Kept so a newer loadVideo call can remove this task if it has not run yet.
     */
    private VideoLoadTask loadTask;

    /**
     * If it is called twice before the first task runs, only the second link is played, because
     * the earlier pending task is removed first.
     */
    private void loadVideo(String link) {
        if (loadTask != null) {
            handler.removeCallbacks(loadTask);
        }

        loadTask = new VideoLoadTask(link);

        handler.post(loadTask);
    }

    private class VideoLoadTask implements Runnable {
        public String url;

        public VideoLoadTask(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            // Failures from parsing or setting the URI are logged and not rethrown.
            try {
                video_view.setVideoURI(Uri.parse(url));
                video_view.start();
            } catch (Exception e) {
                Logger.error("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    // Reads the VideoView's private MediaPlayer through reflection
    private MediaPlayer getMediaPlayer() {
        try {
            // If the field lookup or read throws, the exception is caught and null is returned, as
            // it also is when video_view is unbound.
            Field f = VideoView.class.getDeclaredField("mMediaPlayer");
            f.setAccessible(true);
            if (video_view != null)
                return (MediaPlayer) f.get(video_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        // Binding has to happen before setupPlayer, which dereferences video_view straight away.
        unbinder = ButterKnife.bind(this, view);

        setupPlayer();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    private void setupPlayer() {
        // The indicator stays up until the prepared or error listener calls cancelLoading.
        showLoading();

        mediaController = new MediaController((getActivity()));
        video_view.setMediaController(mediaController);
        mediaController.setAnchorView(video_view);
        video_view.setKeepScreenOn(true);

        video_view.setOnCompletionListener(completionListener);
        // This runs each time a URI finishes preparing. It stores the player for onPause, then
        // seeks to the saved position, or to 0 on a first load.
        video_view.setOnPreparedListener(mediaPlayer -> {
            this.mediaPlayer = mediaPlayer;
            video_view.seekTo(seekPosition);
            video_view.start();
            Logger.debug(TAG + " onSeekComplete seek " + seekPosition);
            cancelLoading();
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own.
        video_view.setOnErrorListener((mp, what, extra) -> {
            cancelLoading();
            return true;
        });

        if (AppUtils.hasExtras(getActivity().getIntent())) {
            currentUrl = getActivity().getIntent().getExtras().getString("APP_DVD_URL_TAG", "");

            loadVideo(currentUrl);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // Before the first prepare, mediaPlayer is null, and the position kept from the last
        // resume (or 0) is saved instead.
        if (mediaPlayer != null) {
            seekPosition = mediaPlayer.getCurrentPosition();
        }
        if (video_view.isPlaying()) {
            // stopPlayback releases the player, so onResume cannot just restart it and must find a
            // player or load again.
            video_view.stopPlayback();
        }
        Logger.debug(TAG + " onPause seek " + seekPosition);
        saveInt("DVD_PLAY_PROGRESS", seekPosition);
        saveString("DVD_LAST_URL", currentUrl);

    }

    @Override
    public void onResume() {
        super.onResume();
        String lastUrl = loadString("DVD_LAST_URL");

        // Example: if the saved URL and currentUrl are both "a", the stored position is restored;
        // any other saved URL resets the position to 0.
        if (lastUrl.equals(currentUrl)) {
            seekPosition = loadInt("DVD_PLAY_PROGRESS");
            showLoading();
            Logger.debug(TAG + " onResume seek " + seekPosition);
            // Nothing is posted unless a positive position was saved and a player had been
            // prepared before.
            if (seekPosition > 0 && mediaPlayer != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MediaPlayer player = getMediaPlayer();
                        if (player == null) {
                            // When no player is found, the video is reloaded, and the prepared
                            // listener then seeks to the restored seekPosition.
                            loadVideo(currentUrl);
                        } else {
                            player.seekTo(seekPosition);
                            player.start();
                            cancelLoading();
                        }
                        handler.removeCallbacks(this);

                    }
                });
            }
        } else {
            seekPosition = 0;
        }
    }

}
