/*
 * Plays a list of voice recordings, each paired with an animated picture. onCreate binds the
 * views, builds the adapter and audio player, and calls loadData. loadData fetches the records
 * through TaskRunner and posts back to handler to fill the list and show the first animation. A
 * row click or the play button leads to playItem, which swaps in the matching AnimationDrawable
 * and plays the record's path. The click listeners and playback callbacks share playState and
 * currentIndex to decide whether the button pauses or resumes.
 */
package com.norvivel.baby.activity.say;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.module.genitem.GenEricSay;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.view.RecyclingImageView;

import java.lang.ref.WeakReference;

import app.animation.AnimationManager;
import app.effect.ApiRequester;
import app.effect.AnimationHelper;
import app.effect.AudioPlayer;
import app.effect.DataManager;
import app.model.DownloadRecord;
import app.slideshow.PlayState;
import adapter.DataAdapter;

import util.AppUtils;
import util.TaskRunner;

import app.video.ui.SafeClickListener;

public class SayActivity extends JActivity {

    /**
     * Created while the activity is constructed, so it posts to the main thread; loadDataRunnable
     * relies on it to touch views.
     */
    private final Handler handler = new Handler();
    private GenEricSay genEricSay;
    private DataAdapter menuAdapter;
    private DownloadRecord[] items;
    /**
     * Weak hold on the AnimationDrawable array from AnimationManager, indexed by list position;
     * getDrawableCache refetches it once it is cleared or collected.
     */
    private WeakReference drawableCache;
    private PlayState playState = PlayState.Play;
    private int currentIndex = -1;
    private AudioPlayer audioPlayer;

    @BindView(R.id.eric_say_menu)
    protected ListView eric_say_menu;
    @BindView(R.id.eric_idol)
    protected RecyclingImageView eric_idol;
    @BindView(R.id.play_button)
    protected RecyclingImageView play_button;
    @BindView(R.id.back)
    protected RecyclingImageView back;
    /**
     * Indexed by playState.ordinal() after each play-button toggle, so it needs one image per
     * state ordinal reached.
     */
    private int[] playButtonImages = new int[] { R.drawable.red_n, R.drawable.pink_n, R.drawable.blue_n };

    /**
     * Shared by onDestroy and onFinish. It stops the pending load and queued UI work, then drops
     * the items, images and caches.
     */
    private void release() {
        TaskRunner.cancel(loadDataRunnable);
        eric_idol.removeCallbacks(null);
        handler.removeCallbacksAndMessages(null);
        play_button.removeCallbacks(null);
        play_button.clearAnimation();
        back.clearAnimation();
        eric_idol.setImageDrawable(null);
        items = null;
        clearDrawableCache();
        AnimationManager.getInstance().clearPhotoCache();
    }

    private void clearDrawableCache() {
        if (drawableCache != null) {
            drawableCache.clear();
            drawableCache = null;
        }
    }

    /**
     * Always returns a live reference: if the field is null or its array was collected, a fresh
     * array is fetched and wrapped.
     */
    private WeakReference getDrawableCache() {
        if (drawableCache == null || drawableCache.get() == null) {
            drawableCache = new WeakReference(AnimationManager.getInstance().getAnimationDrawables());
        }
        return drawableCache;
    }

    /**
     * Started by loadData through TaskRunner. The fetch and cache reset happen in the runnable,
     * and view updates are posted through handler.
     */
    private final Runnable loadDataRunnable = new Runnable() {

        @Override
        public void run() {
            items = DataManager.getInstance().getVoices();
            clearDrawableCache();
            drawableCache = getDrawableCache();
            // Only runs when items is non-empty. It shows the frame for currentIndex, or frame 0,
            // then attaches the records to the list.
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (AppUtils.isNotEmpty(items)) {
                        if (currentIndex > 0) {
                            eric_idol.setImageDrawable(((AnimationDrawable[]) getDrawableCache().get())[currentIndex]);
                        } else {
                            eric_idol.setImageDrawable(((AnimationDrawable[]) getDrawableCache().get())[0]);
                        }
                        AnimationHelper.prepare(eric_idol);
                        menuAdapter.setObjectArray(items);
                        eric_say_menu.setAdapter(menuAdapter);
                    }
                    // The loader and spinner are cleared even when no records came back, so the
                    // screen never stays in the loading state.
                    TaskRunner.cancel(loadDataRunnable);
                    cancelLoading();
                    handler.removeCallbacks(this);
                }
            });
        }
    };

    /**
     * Sets currentIndex to 0 before any data arrives, so the posted loader shows frame 0.
     */
    private void setupViews() {
        currentIndex = 0;
        genEricSay = new GenEricSay();
        menuAdapter = new DataAdapter(this, genEricSay);
        back.setOnClickListener(clickListener);
        play_button.setOnClickListener(clickListener);
        // When a clip ends, the animation stops and playState returns to Play. The button shows
        // blue_n, then red_n 500 ms later.
        audioPlayer = new AudioPlayer(this, new AudioPlayer.PlaybackListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                AnimationHelper.stop(eric_idol);
                playState = PlayState.Play;
                play_button.setImageResource(R.drawable.blue_n);
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        play_button.setImageResource(R.drawable.red_n);
                        play_button.removeCallbacks(this);
                    }
                }, 500);
            }

            @Override
            public void onStop() {
                playState = PlayState.Play;
            }
        });
        // Row taps set playState to Pause, meaning the next play-button press pauses. The current
        // clip is stopped before the tapped one starts.
        genEricSay.setItemClickListener((adapterView, view, i, l) -> {
            // Ignore a click on the item that is already playing
            if (currentIndex == i && audioPlayer.isPlaying()) {
                return;
            }
            playState = PlayState.Pause;
            play_button.setImageResource(R.drawable.pink_n);
            audioPlayer.stop();
            playItem(i);
            currentIndex = i;
        });
    }

    private void pausePlayback() {
        AnimationHelper.stop(eric_idol);
        audioPlayer.pause();
    }

    /**
     * Replays currentIndex through playItem, which restarts its animation frame along with the
     * audio.
     */
    private void resumePlayback() {
        playItem(currentIndex);
    }

    /**
     * With no selection, the play button fakes a tap on row 0 through the row listener. Otherwise
     * it pauses or resumes by playState, then advances the state to the next ordinal and shows
     * that ordinal's image.
     */
    private final SafeClickListener clickListener = new SafeClickListener(this) {

        @Override
        protected void onSafeClick(View view) {
            markClicked();
            if (view.getId() == R.id.back) {
                finish();
            } else if (view.getId() == R.id.play_button) {
                if (currentIndex == -1) {
                    if ((menuAdapter != null) && (menuAdapter.getCount() > 0)) {
                        View v = menuAdapter.getView(0, null, eric_say_menu);
                        genEricSay.getItemClickListener().onItemClick(eric_say_menu, v, 0, v.getId());
                        playState = PlayState.Pause;
                        currentIndex = 0;
                        eric_idol.setImageDrawable(((AnimationDrawable[]) getDrawableCache().get())[currentIndex]);
                        play_button.setImageResource(R.drawable.pink_n);
                    }
                } else {
                    switch (playState) {
                        case Pause:
                            pausePlayback();
                            break;
                        case Play:
                            resumePlayback();
                            break;
                        default:
                            break;
                    }
                    playState = PlayState.getStatus(playState.ordinal() + 1);
                    play_button.setImageResource(playButtonImages[playState.ordinal()]);
                }
            }
        }
    };

    /**
     * Does nothing on an empty adapter or a null row. showFrame is skipped when i is past the
     * drawable array.
     */
    private void playItem(int i) {
        if (menuAdapter.getCount() > 0) {
            DownloadRecord item = (DownloadRecord) menuAdapter.getItem(i);
            if (item != null) {
                showFrame(i);
                audioPlayer.play(item.path);
            }
        }
    }

    private void loadData() {
        showLoading();
        TaskRunner.execute(loadDataRunnable);
    }

    /**
     * The bounds check keeps a list longer than the animation array from indexing out of range;
     * for example, row 5 with 4 drawables keeps the old frame.
     */
    private void showFrame(int i) {
        if (i < ((AnimationDrawable[]) getDrawableCache().get()).length) {
            AnimationHelper.stop(eric_idol);
            eric_idol.setImageDrawable(((AnimationDrawable[]) getDrawableCache().get())[i]);
            AnimationHelper.start(eric_idol);
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_say);
        // Views must be bound first, because setupViews attaches listeners to back and
        // play_button.
        unbinder = ButterKnife.bind(this);
        setupViews();
        // audioPlayer exists only after setupViews, and the posted loader needs menuAdapter, so
        // this order is required.
        audioPlayer.init();
        loadData();
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    @Override
    public void onFinish() {
        release();
    }

    /**
     * Leaving the screen stops audio and animation and resets the button to red_n. playState is
     * left unchanged here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        audioPlayer.stop();
        AnimationHelper.stop(eric_idol);
        play_button.setImageResource(R.drawable.red_n);
        eric_idol.removeCallbacks(null);
        play_button.clearAnimation();
        back.clearAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends a request for the EricSay category on every start, including returns from the
        // background.
        ApiRequester.getInstance().send(ApiRequester.CategoryType.EricSay);
    }
}
