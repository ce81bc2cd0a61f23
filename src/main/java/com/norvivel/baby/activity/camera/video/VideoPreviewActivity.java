/*
 * Runs the growth-video editor: it turns the photos passed in as "SelectVideoPhoto" into a
 * slideshow preview and lets the user pick the transition effect, background music, cover image,
 * title text and total length before producing an MP4. The editing state sits in static fields, so
 * resetState clears it on every onCreate. Frame production is asynchronous: produceFrames asks
 * EffectFrameProducer for frames, and frameListener receives them. The static mode then decides
 * what happens next: CONVERT only refreshes and plays the preview, while PRODUCE passes the frames
 * to VideoProduceManager. That manager adds the music and reports back through onStepDone, which
 * opens SaveVideoDialog for sharing or closing.
 */
package com.norvivel.baby.activity.camera.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.data.TextEditFromType;
import com.norvivel.baby.activity.camera.photo.PhotoTextEditActivity;
import com.norvivel.baby.activity.camera.video.data.CoverType;
import com.norvivel.baby.activity.camera.view.SlideShowView;
import com.norvivel.baby.dialog.SaveVideoDialog;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricCameraIConlistResult;
import com.norvivel.baby.view.RecyclingImageView;
import com.norvivel.baby.view.TwoWayGridView;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.slideshow.EditStep;
import app.slideshow.EffectFileMap;
import app.slideshow.MusicTrack;
import app.slideshow.PlayState;
import app.slideshow.ProcessStep;
import app.slideshow.TransitionEffect;

import app.effect.AudioPlayer;
import app.effect.EffectFrameProducer;
import app.effect.FacebookSharer;
import app.effect.FrameListLoader;
import app.effect.FunctionController;
import app.effect.VideoProduceManager;

import util.ExtraLoader;
import util.Logger;
import util.AppUtils;

import app.video.ui.SafeClickListener;

import dialog.DialogUtils;

/**
 * 功能描述：成長影片編輯
 */
public class VideoPreviewActivity extends JActivity {

    /**
     * 播放狀態
     */
    private PlayState playState = PlayState.Pause;
    /**
     * Created with no explicit Looper, so it is bound to the thread that constructs the activity;
     * producer callbacks are posted through it so their dialog and loading work runs there.
     */
    private final Handler handler = new Handler();
    /**
     * 目前執行的模式
     */
    private static ProcessStep mode = ProcessStep.CONVERT;

    /**
     * 目前選擇的封面
     */
    private static CoverType coverType = CoverType.FirstImage;
    /**
     * 現在正在設定的項目
     */
    private static EditStep functionType = EditStep.NONE;
    /**
     * 目前選擇的影片特效
     */
    private static TransitionEffect transitionType = TransitionEffect.NONE;
    /**
     * 目前選擇的音樂
     */
    private static MusicTrack soundType = MusicTrack.ONE;
    /**
     * 目前選擇的影片長度
     */
    private static float selectTime = 1000 * 120;
    /**
     * 有文字的浮水印
     */
    private static String waterMarkPath = "";
    /**
     * 目前選擇的封面
     */
    private static String coverPath = "";
    /**
     * 影片檔案
     */
    private static String resultMp4Path = "";
    @BindView(R.id.top_title_container)
    protected LinearLayout top_title_container;
    @BindView(R.id.time_seekbar)
    protected SeekBar time_seekbar;
    @BindView(R.id.video_length_container)
    protected LinearLayout video_length_container;
    @BindView(R.id.music_container)
    protected LinearLayout music_container;
    @BindView(R.id.cover_container)
    protected LinearLayout cover_container;
    @BindView(R.id.effect_container)
    protected LinearLayout effect_container;
    @BindView(R.id.effect_chose_list)
    protected TwoWayGridView effect_chose_list;
    @BindView(R.id.time_present)
    protected TextView time_present;
    @BindView(R.id.time_seek_bar_container)
    protected LinearLayout time_seek_bar_container;
    @BindView(R.id.preview)
    protected SlideShowView preview;
    @BindView(R.id.play_button)
    protected RecyclingImageView play_button;
    @BindView(R.id.back)
    protected RecyclingImageView back;
    @BindView(R.id.produce_video)
    protected RecyclingImageView produce_video;


    /**
     * 控制那些功能能上方的清單
     */
    private FunctionController functionController;

    /**
     * 依特效產生預覽與輸出用的圖片
     */
    private EffectFrameProducer frameProducer;
    /**
     * 押上背景音樂的影片
     */
    private VideoProduceManager videoProducer;
    /**
     * 要分享到Facebook
     */
    private FacebookSharer shareHelper;
    /**
     * 儲存影片dialog
     */
    private SaveVideoDialog saveDialog;

    /**
     * 音樂播放
     */
    private AudioPlayer soundPlayer;

    /**
     * 封面預覽
     */
    private FrameListLoader coverSelector;

    /**
     * 預覽功能更新播放狀態
     */
    private void refreshPreview(boolean restart) {
        // A preview refresh drops any chosen cover, both the path and the cover frame held by
        // frameProducer, so the slideshow falls back to the plain photo frames; restart is passed
        // straight to the view.
        coverPath = "";
        frameProducer.removeCoverFrame();
        preview.setFramesAndEffect(transitionType, frameProducer.getAllFileMaps(), restart);
    }

    /**
     * 取得原圖
     */
    private String getSourcePath() {
        // This is the image handed to the text editor as the base for the title watermark.
        return frameProducer.getCoverPath();
    }

    /**
     * 取得第一張圖
     */
    private String getFirstFramePath() {
        // Precedence is watermark first, then cover, then empty; frameProducer.getImageCount
        // receives this path, so the result changes the frame count used for the minimum length
        // and the preview timing.
        if (!TextUtils.isEmpty(waterMarkPath)) {
            Logger.log(TAG + " getFirstFrame waterMarkPath ");
            return waterMarkPath;
        }
        if (!TextUtils.isEmpty(coverPath)) {
            Logger.log(TAG + " getFirstFrame coverPath ");
            return coverPath;
        }
        Logger.log(TAG + " getFirstFrame empty ");
        return "";
    }

    /**
     * 重製狀態
     */
    private void resetState() {
        // The fields are static, so they would otherwise keep the previous editing session's
        // choices; each one is set back to its initial value here.
        mode = ProcessStep.CONVERT;
        functionType = EditStep.NONE;
        transitionType = TransitionEffect.NONE;
        soundType = MusicTrack.ONE;
        selectTime = 1000 * 120;
        coverType = CoverType.FirstImage;
        waterMarkPath = "";
        coverPath = "";
        resultMp4Path = "";
        // Needs effect_chose_list, so this must come after ButterKnife.bind; setupListeners
        // registers its item listener right after.
        functionController = new FunctionController(this, effect_chose_list);
        // frameProducer is created only when the activity passes this check; onFinish guards it
        // for null for that reason.
        if (AppUtils.isActivityValid(this)) {
            ArrayList sourceList = ExtraLoader.loadList(this, "SelectVideoPhoto");
            frameProducer = new EffectFrameProducer(this, sourceList, frameListener);
        }
    }

    /**
     * 最短產生時間
     */
    private float getMiniTime() {
        int frameCount = frameProducer.getImageCount(getFirstFramePath());
        // Each photo is shown for a second and each gap between photos adds a transition second,
        // so n images need 2n-1 seconds; for example 5 images give 9, returned as 9000 ms, the
        // same unit as selectTime.
        int miniFrameCount = (frameCount * 2) - 1;
        Logger.log(TAG + " getMiniTimeByFrameCount frameCount " + frameCount);
        Logger.log(TAG + " getMiniTimeByFrameCount totalCount " + miniFrameCount);
        return AppUtils.multiply(miniFrameCount, 1000F);
    }

    private String formatTime(int progress, boolean fromUser) {
        // Seekbar progress 0..100 maps linearly onto 0..120000 ms, 1200 ms per step; progress 33
        // gives 39600 ms.
        float time = AppUtils.multiply((float) (1000 * 60 * 2), AppUtils.divide(progress, 100F));
        int minutes = (int) (time / (float) 60000.0);
        // Whole minutes are split off and the remaining seconds are rounded half-up: 39600 ms
        // gives 0 minutes and 39.6, rounded to 40 seconds. Because steps are multiples of 1200 ms,
        // the remainder never exceeds 58800, so seconds never round up to 60.
        int seconds = new BigDecimal(AppUtils.divide(time % 60000, 1000)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        // A user drag stores the rounded minutes and seconds as selectTime. A programmatic
        // setProgress, as done by setUpMiniTime, instead forces selectTime to the computed minimum
        // and labels it in seconds only, ignoring progress.
        if (fromUser) {
            selectTime = (minutes * 60000) + (seconds * 1000);
            return String.valueOf(minutes) + "分" + String.valueOf(seconds) + "秒";
        } else {
            float miniTime = getMiniTime();
            selectTime = miniTime;
            return String.valueOf((int) AppUtils.divide(miniTime, 1000)) + "秒";
        }
    }

    /**
     * 監聽Views與處理動作
     */
    private void setupListeners() {
        // Must exist before onCreate calls soundPlayer.init().
        soundPlayer = new AudioPlayer(this, new AudioPlayer.PlaybackListener() {
            // At the end of a track the state returns to Pause and the play icon is restored, then
            // set once more 500 ms later.
            @Override
            public void onCompletion(MediaPlayer mp) {
                playState = PlayState.Pause;
                play_button.setImageResource(R.drawable.camera_video_btn_play);
                play_button.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        play_button.setImageResource(R.drawable.camera_video_btn_play);
                        play_button.removeCallbacks(this);
                    }
                }, 500);
            }

            @Override
            public void onStop() {
                playState = PlayState.Pause;
            }
        });
        // Progress callbacks drive the loading dialog; only the final mux step ends production, as
        // handled in onStepDone.
        videoProducer = new VideoProduceManager(this, new VideoProduceManager.ProduceListener() {
            @Override
            public void onStart() {
                showLoading("影片製作中，請耐心等待。");
            }

            @Override
            public void onOutputReady(String path) {
                // The callback thread is not guaranteed, so the loading update is posted to the
                // handler before it touches the dialog.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                        updateLoading(path);
                        handler.removeCallbacks(this);
                    }
                });
            }

            @Override
            public void onStepDone(VideoProduceManager.ProduceType type, boolean success, String path) {
                // Only the final step, muxing the music into the MP4, ends production. It returns
                // to CONVERT mode and keeps the output path for the save dialog's share actions;
                // a failed production shows a message instead.
                switch (type) {
                    case BIND_MP4_WITH_MP3: {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cancelLoading();
                                mode = ProcessStep.CONVERT;
                                if (success) {
                                    resultMp4Path = path;
                                    saveDialog.show();
                                } else {
                                    DialogUtils.showMessage(VideoPreviewActivity.this, getString(R.string.dialog_title_tips), "製作失敗!，請檢查裝置內存空間是否足夠250MB");
                                }
                                handler.removeCallbacks(this);
                            }
                        });
                        break;
                    }
                }
            }
        });
        // Paired with stopVideoService in onFinish.
        videoProducer.startVideoService();
        preview.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
        produce_video.setOnClickListener(clickListener);
        play_button.setOnClickListener(clickListener);
        cover_container.setOnClickListener(clickListener);
        top_title_container.setOnClickListener(clickListener);
        effect_container.setOnClickListener(clickListener);
        music_container.setOnClickListener(clickListener);
        video_length_container.setOnClickListener(clickListener);
        // Picking any list item first stops playback; the runtime type of the adapter item decides
        // which setting changes, so the effect, music and cover lists can share this one listener.
        functionController.setItemClickListener((parent, view, position, id) -> {
            stopPlayback();
            Logger.log(TAG + " functionController.setItemClickListener  position " + position);
            if (!AppUtils.isValidPosition(parent, position)) {
                return;
            }
            // The effect is only stored here; it reaches the preview the next time produceFrames
            // runs, on play or produce.
            if (parent.getAdapter().getItem(position) instanceof TransitionEffect) {
                transitionType = (TransitionEffect) parent.getAdapter().getItem(position);
                Logger.log(TAG + " functionController.setItemClickListener effectType " + transitionType.name());
                return;
            }
            if (parent.getAdapter().getItem(position) instanceof MusicTrack) {
                soundType = (MusicTrack) parent.getAdapter().getItem(position);
                // A track with no path is still stored as the selection but nothing is played.
                if (soundType == null || TextUtils.isEmpty(soundType.path)) {
                    return;
                }
                soundPlayer.play(soundType.path);
                Logger.log(TAG + " functionController.setItemClickListener FrameSoundType " + soundType.name());
                return;
            }
            if (parent.getAdapter().getItem(position) instanceof EricCameraIConlistResult) {
                EricCameraIConlistResult bean = (EricCameraIConlistResult) parent.getAdapter().getItem(position);
                // A cover with an image URL switches to Cover mode and builds the cover
                // asynchronously; the callback stores its path, drops any title watermark and
                // restarts the preview with the cover frame.
                if (!TextUtils.isEmpty(bean.imgurl)) {
                    coverType = CoverType.Cover;
                    frameProducer.produceCover(bean.imgurl, path -> {
                        VideoPreviewActivity.coverPath = path;
                        waterMarkPath = "";
                        Logger.log(TAG + " CameraFrameDialog onConfirm coverPath " + coverPath);
                        preview.setFramesAndEffect(transitionType, frameProducer.setCoverPath(coverPath), true);
                    });
                    return;
                } else if (coverType != CoverType.FirstImageWithTitle) {
                    coverType = CoverType.FirstImage;
                }
                waterMarkPath = "";
                refreshPreview(true);
            }
        });
        // With a max of 100, each step is one percent of the 120-second ceiling used by
        // formatTime.
        time_seekbar.setMax(100);
        time_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // formatTime updates selectTime as a side effect, so it must run before
                // updatePreviewDuration reads that field.
                String desc = formatTime(progress, fromUser);
                time_present.setText(desc);
                updatePreviewDuration();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release, a length below the minimum snaps back. setUpMiniTime calls
                // setProgress, which re-enters onProgressChanged with fromUser false, and that
                // sets selectTime to exactly the minimum.
                float minTime = getMiniTime();
                if (selectTime < minTime) {
                    setUpMiniTime(minTime);
                }
            }
        });
        // When the cover list has loaded, frames are produced for the current settings and the
        // list is handed to the controller; load is started at the end of onCreate.
        coverSelector = new FrameListLoader(this, result -> {
            produceFrames(false);
            functionController.setCoverList(coverSelector.getFrameList());
        });
        shareHelper = new FacebookSharer(this);
        saveDialog = new SaveVideoDialog(this, saveListener);
        // Every session starts at the shortest allowed length, and the seekbar is moved to match.
        float miniTime = getMiniTime();
        selectTime = miniTime;
        Logger.log(TAG + " miniTime " + miniTime);
        setUpMiniTime(miniTime);
        // When the slideshow ends, playback is fully stopped and the first frame is shown again;
        // the play button hides while playing and shows while paused.
        preview.setPlayListener(new SlideShowView.PlayListener() {
            @Override
            public void onFinished() {
                Logger.log(TAG + " setPlayListener onEnd ");
                stopPlayback();
                preview.showFirstFrame();
            }

            @Override
            public void onPause() {
                play_button.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlay() {
                play_button.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        // Besides stopping music and the slideshow, this puts mode back to CONVERT, so a frame
        // result that arrives afterwards is treated as a preview rather than starting a
        // conversion.
        soundPlayer.stop();
        mode = ProcessStep.CONVERT;
        playState = PlayState.Pause;
        preview.setPlayState(playState, true);
        play_button.setVisibility(View.VISIBLE);
    }

    /**
     * 開始產生
     */
    private void startProduce() {
        // mode has to be PRODUCE before frames are requested, because frameListener.onFramesReady
        // reads it to decide whether to call convertVideo.
        mode = ProcessStep.PRODUCE;
        produceFrames(false);
    }

    /**
     * 搜集所有圖片與設定的質地特效，進行輸出動作
     */
    private void produceFrames(boolean isRecal) {
        Logger.log(TAG + " profuceFrameByEffect coverType " + coverType.name());
        Logger.log(TAG + " profuceFrameByEffect waterMarkPath " + waterMarkPath.replace("//", "/"));
        // The frame source follows coverType. First photo with title: the preview is reset, then
        // the first-frame effect is built with the watermark. Cover with title: the cover effect
        // is built with the watermark. Otherwise the default effect is built from
        // getFirstFramePath. isRecal is true from the play button and false from produce and cover
        // loading.
        if (coverType == CoverType.FirstImageWithTitle) {
            refreshPreview(false);
            frameProducer.profuceFirstFrameEffect(transitionType, waterMarkPath, isRecal);
        } else if (coverType == CoverType.CoverWithTitle) {
            frameProducer.profuceCoverEffect(transitionType, waterMarkPath, isRecal);
        } else {
            frameProducer.produceFrameByEffect(transitionType, getFirstFramePath(), isRecal);
        }
    }

    /**
     * 設定最小時間
     */
    private void setUpMiniTime(float miniTime) {
        // This inverts formatTime's 1200 ms-per-step mapping and rounds half-up: 9000 ms gives
        // 7.5, so the slider moves to 8. The label and selectTime still come out at the exact
        // minimum through the fromUser false path.
        float miniProgress = AppUtils.divide(miniTime, 1200);
        int calculateProgress = new BigDecimal(miniProgress).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        Logger.log(TAG + " setUpMiniTime miniTime " + miniTime);
        Logger.log(TAG + " setUpMiniTime miniProgress " + miniProgress);
        Logger.log(TAG + " setUpMiniTime getMiniTimeByFrameCount " + getMiniTime());
        time_seekbar.setProgress(calculateProgress);
    }

    /**
     * 依照目前所選擇的時間與首張的張數，產出適當的時間
     */
    private void updatePreviewDuration() {
        // A count of 0 is raised to 1 so the preview never receives a zero frame count.
        int imageCount = frameProducer.getImageCount(getFirstFramePath());
        if (imageCount == 0) {
            imageCount = 1;
        }
        // The chosen total length is spread over the frames by the view; selectTime is truncated
        // to whole milliseconds.
        preview.setDelayTimeByTimeAndFrameCount((int) selectTime, imageCount);
    }

    /**
     * 產生製成品前的預檢
     */
    private void confirmSaveVideo() {
        // Only the positive button starts production; cancelling just closes the dialog and leaves
        // the editing state as it was.
        DialogUtils.showConfirm(this, "是否儲存成長影片？", "請確認裝置儲存空間尚餘250MB以上。" + "產生需要一段時間，請耐心等候！", (dialog, which) -> {
            dialog.dismiss();
            startProduce();
        }, (dialog, which) -> {
            dialog.dismiss();
        });
    }

    /**
     * 開啟文字編輯頁面
     */
    private void openTextEdit() {
        // The extra keys and request code 5 must match what PhotoTextEditActivity reads and what
        // onActivityResult checks.
        Intent intent = new Intent(this, PhotoTextEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("Adjust_Photo_Path", getSourcePath());
        bundle.putString("Text_Edit_Function_Title", "編輯成長影片");
        bundle.putParcelable("Text_Edit_From_Type", TextEditFromType.VIDEO);
        bundle.putFloat("Rotate_Angle", 0F);
        intent.putExtras(bundle);
        startActivityForResult(intent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share helper sees every result before the OK and extras check, so its own share
        // results are forwarded whatever their request code.
        shareHelper.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || !AppUtils.hasExtras(data)) {
            return;
        }
        if (requestCode == 5) {
            // The edited image becomes the watermark and replaces any cover path; the cover type
            // moves to its titled form, plain or titled first photo to FirstImageWithTitle and
            // plain or titled cover to CoverWithTitle.
            waterMarkPath = data.getExtras().getString("Adjust_Photo_Path");
            coverPath = "";
            switch (coverType) {
                case FirstImage:
                case FirstImageWithTitle: {
                    coverType = CoverType.FirstImageWithTitle;
                    break;
                }
                case Cover:
                case CoverWithTitle: {
                    coverType = CoverType.CoverWithTitle;
                    break;
                }
            }
            Logger.log(TAG + " REQUEST_TEXT onActivityResult waterMarkPath " + waterMarkPath);
            Logger.log(TAG + " REQUEST_TEXT onActivityResult coverType " + coverType.name());
            preview.removeCallbacks(null);
            // The preview is reloaded with the watermarked image as its cover frame on the view's
            // own queue, restarting playback from the start.
            preview.post(new Runnable() {
                @Override
                public void run() {
                    preview.setFramesAndEffect(transitionType, frameProducer.setCoverPath(waterMarkPath), true);
                    preview.removeCallbacks(this);
                }
            });
        }
    }

    /**
     * Receives frames produced asynchronously by EffectFrameProducer; what it does with them
     * depends on the static mode at delivery time.
     */
    private final EffectFrameProducer.EffectListener frameListener = new EffectFrameProducer.EffectListener() {
        @Override
        public void onPrepare() {
        }

        @Override
        public void onFramesReady(TransitionEffect effectType, boolean isCached, boolean isPreview, EffectFileMap resultFrameList[]) {
            // A NONE effect is replaced with FADE_OUT, so both the preview and the produced video
            // always carry a transition.
            transitionType = effectType;
            if (transitionType == TransitionEffect.NONE) {
                transitionType = TransitionEffect.FADE_OUT;
            }
            if (AppUtils.isNotEmpty(resultFrameList)) {
                Logger.log(TAG + " VideoFrameProducer onComplete resultFrameList[0].noneEffectPath " + resultFrameList[0].bgPath);
            }
            preview.setFramesAndEffect(transitionType, resultFrameList, true);
            updatePreviewDuration();
            // In CONVERT mode the preview starts only when the frames were built for preview, and
            // the loading dialog closes. In PRODUCE mode a new output file is requested and
            // conversion starts with the music path, the effect, the length in whole seconds (9500
            // ms becomes 9) and all frame maps, while the preview is paused.
            switch (mode) {
                case CONVERT: {
                    if (isPreview) {
                        preview.setPlayState(playState, isPreview);
                    }
                    cancelLoading();
                    break;
                }
                case PRODUCE: {
                    String outputFile = VideoProduceManager.newVideoOutputPath();
                    int frameCount = frameProducer.getImageCount(getFirstFramePath());
                    Logger.log(TAG + " produceVideo frameCount " + frameCount);
                    Logger.log(TAG + " produceVideo selectTime " + (int) (selectTime / 1000));
                    Logger.log(TAG + " produceVideo VideoConverter " + waterMarkPath);
                    videoProducer.convertVideo(outputFile, soundType.path, transitionType, (int) (selectTime / 1000), frameProducer.getAllFileMaps());
                    preview.setPlayState(playState, false);
                    break;
                }
            }
        }
    };
    /**
     * Actions of the dialog shown after a successful production; each share first checks that
     * resultMp4Path still exists.
     */
    private final SaveVideoDialog.ActionListener saveListener = new SaveVideoDialog.ActionListener() {
        @Override
        public void onAction(SaveVideoDialog.Action action, Dialog dialog) {
            Logger.log(TAG + " SaveVideoDialog resultMp4Path " + resultMp4Path);
            switch (action) {
                case FACEBOOK: {
                    if (videoProducer.checkVideoFileExists(resultMp4Path)) {
                        shareHelper.shareVideo(resultMp4Path, "巧虎成長影片", "巧虎成長影片--分享於我的巧虎APP -- 巧虎成長影片");
                    }
                    break;
                }
                case LINE: {
                    if (videoProducer.checkVideoFileExists(resultMp4Path)) {
                        int time = (int) (selectTime / 1000);
                        boolean isLargeThan200MB = VideoProduceManager.isPathTooLarge(resultMp4Path);
                        // Line rejects clips of 90 seconds or more, or files the manager reports
                        // as too large. For example, selectTime 95000 gives 95 and shows the
                        // message; the dialog stays open so another action can be chosen.
                        if (time >= 90 || isLargeThan200MB) {
                            DialogUtils.showMessage(VideoPreviewActivity.this, getString(R.string.camera_dialog_video_line_error_title), "依據Line官方規定，無法傳送90秒以上或檔案大小超過200MB以上影片！");
                        } else {
                            AppUtils.shareToLine(VideoPreviewActivity.this, resultMp4Path);
                            dialog.dismiss();
                        }
                    }
                    break;
                }
                // Confirming ends the session: the production notification is hidden and the
                // activity finishes, which leads into onFinish cleanup.
                case CONFIRM: {
                    dialog.dismiss();
                    videoProducer.hideNotification();
                    finish();
                    break;
                }
            }
        }
    };
    /**
     * Every editing control stops playback before acting, so no preview or music keeps running
     * while settings change.
     */
    private final SafeClickListener clickListener = new SafeClickListener(this) {
        @Override
        protected void onSafeClick(View v) {
            markClicked();
            if (v.getId() == R.id.back) {
                stopPlayback();
                functionController.onBack(resultMp4Path);
                return;
            }
            if (v.getId() == R.id.produce_video) {
                stopPlayback();
                confirmSaveVideo();
                return;
            }
            if (v.getId() == R.id.cover_container) {
                stopPlayback();
                toggleFunction(EditStep.COVER);
                return;
            }
            // The title editor hides both the list and the length bar and records TITLE as the
            // current step before leaving for PhotoTextEditActivity.
            if (v.getId() == R.id.top_title_container) {
                stopPlayback();
                effect_chose_list.setVisibility(View.GONE);
                time_seek_bar_container.setVisibility(View.GONE);
                functionController.hideList();
                functionType = EditStep.TITLE;
                openTextEdit();
                return;
            }
            if (v.getId() == R.id.effect_container) {
                stopPlayback();
                toggleFunction(EditStep.EFFECT);
                Logger.log(TAG + " R.id.effect_container getVideoEffectType " + functionController.getVideoEffectType().name());
                return;
            }
            if (v.getId() == R.id.music_container) {
                stopPlayback();
                toggleFunction(EditStep.MUSIC);
                return;
            }
            if (v.getId() == R.id.video_length_container) {
                stopPlayback();
                toggleFunction(EditStep.LENGTH);
                return;
            }
            // Tapping the button or the preview toggles playback. Starting regenerates the frames
            // with isRecal true, and frameListener then starts the preview because mode is
            // CONVERT; stopping goes through stopPlayback.
            if (v.getId() == R.id.play_button || v.getId() == R.id.preview) {
                Logger.log(TAG + " play_button status " + playState.name());
                switch (playState) {
                    case Pause: {
                        mode = ProcessStep.CONVERT;
                        playState = PlayState.Play;
                        produceFrames(true);
                        play_button.setVisibility(View.GONE);
                        break;
                    }
                    case Play: {
                        stopPlayback();
                        break;
                    }
                }
                // The list is refreshed after a play toggle except while the cover list is open.
                if (functionType != EditStep.COVER) {
                    functionController.refreshList();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on during preview and long productions.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activty_video_preview_layout);
        unbinder = ButterKnife.bind(this);
        // The order matters. resetState needs the bound views, and setupListeners needs the
        // frameProducer and functionController that resetState creates. soundPlayer only exists
        // after setupListeners, and cover loading comes last so its callback finds every listener
        // ready.
        resetState();
        setupListeners();
        soundPlayer.init();
        coverSelector.load(true);
    }

    @Override
    public void onFinish() {
        stopPlayback();
        if (frameProducer != null) {
            frameProducer.clearAll();
        }
        videoProducer.stopVideoService();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and routed through the controller with the current result path,
        // the same path as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK || event.getAction() == KeyEvent.KEYCODE_BACK) {
            functionController.onBack(resultMp4Path);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaving the screen pauses the music and the slideshow and restores the play icon, without
     * changing playState.
     */
    @Override
    protected void onPause() {
        super.onPause();
        soundPlayer.pause();
        play_button.setImageResource(R.drawable.camera_video_btn_play);
        play_button.clearAnimation();
        preview.setPlayState(PlayState.Pause, false);
    }

    /**
     * 顯示或是隱藏目前功能清單
     */
    public void toggleFunction(EditStep type) {
        // Cover first loads the current cover list, then shares the effect and music handling.
        // Choosing the step that is already current toggles the list's visibility; choosing a
        // different one always shows it. Length only calls showFunction and leaves the list as it
        // is, and any type, including those with no case here, is recorded as the current step.
        Logger.log(TAG + " toogleFunction VideoFunctionType " + type.name());
        Logger.log(TAG + " toogleFunction currentFunctionType " + functionType.name());
        switch (type) {
            case COVER: {
                functionController.setCoverList(coverSelector.getFrameList());
                // falls through
            }
            case EFFECT:
            case MUSIC:
            case NONE: {
                if (functionType == type) {
                    if (effect_chose_list.getVisibility() != View.VISIBLE) {
                        effect_chose_list.setVisibility(View.VISIBLE);
                        functionController.showFunction(type);
                    } else {
                        effect_chose_list.setVisibility(View.GONE);
                        functionController.hideList();
                    }
                } else {
                    effect_chose_list.setVisibility(View.VISIBLE);
                    functionController.showFunction(type);
                }
                break;
            }
            case LENGTH: {
                functionController.showFunction(type);
                break;
            }
        }
        functionType = type;
    }
}
