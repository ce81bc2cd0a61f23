/*
 * Plays a list of audio items passed in the intent, with a title, a cover image, a seek bar,
 * elapsed and total time, and play, previous, next and back buttons. onCreate binds the views,
 * shows the loading indicator and calls initView. initView reads the list and the start index,
 * starts MusicPlayManager with the continuous-play preference, and wires the listeners. Playback
 * state returns as sticky EventBus events handled on the main thread, which update progress, track
 * info, the loading indicator and errors, or close the screen. Visibility is reported to the
 * manager in onResume and onPause, and the manager is released in onDestroy.
 */
package com.norvivel.baby.activity.module.function;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EriclearnSubMenuCDSubResult;
import com.norvivel.baby.service.RxBusEvent;
import com.norvivel.baby.view.RecyclingImageView;

import java.util.ArrayList;

import app.api.ImageCache2;

import dialog.MaterialDialogs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.effect.MusicPlayManager;

import util.AppUtils;
import util.Logger;

import app.video.ui.SafeClickListener;

public class MusicActivity extends JActivity {

  private SafeClickListener clickListener;

  @BindView(R.id.title)
  protected TextView title;

  @BindView(R.id.icon)
  protected RecyclingImageView icon;

  @BindView(R.id.play)
  protected RecyclingImageView play;

  @BindView(R.id.seekBar)
  protected SeekBar seekBar;

  @BindView(R.id.time_start)
  protected TextView time_start;

  @BindView(R.id.time_end)
  protected TextView time_end;

  @BindView(R.id.previous)
  protected RecyclingImageView previous;

  @BindView(R.id.next)
  protected RecyclingImageView next;

  @BindView(R.id.back)
  protected RecyclingImageView back;

  /**
   * Replaced by the intent's list in initView; with no extras it stays an empty list and is still
   * handed to startService.
   */
  private ArrayList<EriclearnSubMenuCDSubResult> listData = new ArrayList<>();

  /**
   * Position in listData of the item to start with; it comes from the intent, defaults to 0 and
   * must be in range for listData.get.
   */
  private int playItemIndex = 0;

  private MusicPlayManager musicPlayManager;

  /**
   * Converts milliseconds to "mm:ss" with truncating division. For example, 125500 ms gives 125 s
   * and "02:05". Minutes are not wrapped into hours, so 3725000 ms gives "62:05".
   */
  private String convert(int m) {
    m = m / 1000;

    int minutes = m / 60;
    String minuteStr = minutes < 10 ? "0" + minutes : minutes + "";
    int seconds = m % 60;
    String secondStr = seconds < 10 ? "0" + seconds : seconds + "";

    return minuteStr + ":" + secondStr;
  }

  private void initView() {

    if (AppUtils.hasExtras(getIntent())) {
      listData.clear();

      listData = getIntent().getExtras().getParcelableArrayList("ERIC_CD_DATA_TAG");
      if (AppUtils.isNotEmpty(listData)) {
        playItemIndex = getIntent().getExtras().getInt("ERIC_CD_ITEM_INDEX_TAG");
        EriclearnSubMenuCDSubResult result = listData.get(playItemIndex);
        Logger.log(TAG + " MusicActivity url " + result.url);
        Logger.log(TAG + " MusicActivity playItemIndex " + playItemIndex);

        title.setText(result.name);
        // An empty or null image URL falls back to the bundled CD icon inside loadImage.
        loadImage(result.imgurl);
      }
    }

    musicPlayManager = new MusicPlayManager(this);
    // Continuous play defaults to true when the preference has never been stored.
    boolean isContinuousPlay = getBooleanFromPreference("IS_CD_CONTINUOUS_PLAY_TAG", true);
    musicPlayManager.startService(listData, playItemIndex, isContinuousPlay);

    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

        // Playback pauses while the thumb is dragged, and onStopTrackingTouch then seeks to where
        // it was released.
        musicPlayManager.pauseVoice();
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        MusicActivity.this.play.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));

        // The progress is in the same unit as ProgressEvent times, because onProgressEvent sets
        // the bar's maximum to the duration.
        int progress = seekBar.getProgress();
        musicPlayManager.seekTo(progress);
      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress,
                                    boolean fromUser) {

      }

    });

    clickListener = new SafeClickListener(this, 500) {

      @Override
      protected void onSafeClick(View view) {
        markClicked();

        switch (view.getId()) {
          case R.id.play:
            // Icon convention throughout this screen: btn_play is shown while playing and btn_stop
            // while paused.
            if (musicPlayManager.isPlaying()) {
              MusicActivity.this.play.setImageDrawable(getResources().getDrawable(R.drawable.btn_stop));
              musicPlayManager.pauseVoice();
            } else {
              MusicActivity.this.play.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));
              musicPlayManager.startVoice();
            }
            break;
            
          case R.id.previous:
            // The loading indicator shown for previous and next is hidden again by a later
            // CancelLoadingEvent.
            showLoading();
            musicPlayManager.previousSong();
            break;
            
          case R.id.next:
            showLoading();
            musicPlayManager.nextSong();
            break;
            
          case R.id.back:
            finish();
            break;

          default:
            break;
        }
      }
    };

    play.setOnClickListener(clickListener);
    previous.setOnClickListener(clickListener);
    next.setOnClickListener(clickListener);

    back.setOnClickListener(clickListener);
  }

  /**
   * The empty-URL case loads the bundled icon directly. A URL is loaded with the same icon as its
   * error fallback, and fit() scales it to the icon view's size.
   */
  private void loadImage(String url) {
    if (TextUtils.isEmpty(url)) {
      ImageCache2.getPicasso(MusicActivity.this)
              .load(R.drawable.eric_learn_cd_icon)
              .fit()
              .into(icon);
    } else {
      ImageCache2.getPicasso(MusicActivity.this)
              .load(url)
              .error(R.drawable.eric_learn_cd_icon)
              .fit()
              .into(icon);
    }
  }


  /**
   * Being sticky, the last posted event of each type is also delivered when this screen registers
   * after it was posted.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onCancelLoadingEvent(RxBusEvent.CancelLoadingEvent event) {
    cancelLoading();
  }


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The events of an earlier list are still sticky: they are dropped before super.onCreate
    // registers this screen, so an old FinishEvent does not close it at once.
    EventBus.getDefault().removeAllStickyEvents();
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_music);
    unbinder = ButterKnife.bind(this);

    showLoading();
    initView();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (musicPlayManager != null) {
      musicPlayManager.release();
      // Cleared after release so that a later null check sees the manager is gone.
      musicPlayManager = null;
    }
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onFinishEvent(RxBusEvent.FinishEvent event) {
    finish();
  }

  @Override
  public void onPause() {
    super.onPause();
    musicPlayManager.setActivityVisible(false);
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onProgressEvent(RxBusEvent.ProgressEvent event) {
    // Both values are in milliseconds, which convert divides by 1000 before formatting.
    int currentTime = event.getCurrentTime();
    int duration = event.getDuration();

    seekBar.setMax(duration);
    seekBar.setProgress(currentTime);

    time_start.setText(convert(currentTime));
    time_end.setText(convert(duration));
  }


  @Override
  protected void onResume() {
    super.onResume();
    musicPlayManager.setActivityVisible(true);
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onShowErrorEvent(RxBusEvent.ShowErrorEvent event) {
    // Resets the controls to a zero state. The dialog's button callback finishes the screen.
    MusicActivity.this.play.setImageDrawable(getResources().getDrawable(R.drawable.btn_stop));

    seekBar.setProgress(0);

    time_start.setText("00:00");
    time_end.setText("00:00");

    MaterialDialogs.show(this, "訊息", "播放失敗，請檢查網路環境或稍後再試",
            (dialog, which) -> finish());
  }

  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onShowLoadingEvent(RxBusEvent.ShowLoadingEvent event) {
    showLoading();
  }


  /**
   * A new track has started: the title and cover are replaced, and the button shows the playing
   * state.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onUpdatCDEvent(RxBusEvent.UpdatCDEvent event) {
    String titleText = event.getTitleText();
    String iconUrl = event.getIconUrl();

    title.setText(titleText);
    MusicActivity.this.play.setImageDrawable(getResources().getDrawable(R.drawable.btn_play));

    loadImage(iconUrl);
  }
}
