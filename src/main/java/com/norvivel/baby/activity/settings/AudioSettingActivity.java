/*
 * Lets the user switch background music on or off and keeps the choice in the boolean preference
 * OPEN_BACKGROUND_MUSIC, which defaults to true. onResume loads the preference into the checkbox.
 * The checkbox listener saves each change and plays or pauses BackgroundMusicManager's background
 * track, and onPause saves the current state again.
 */
package com.norvivel.baby.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.view.RecyclingImageView;

import app.effect.BackgroundMusicManager;

import app.video.ui.SafeClickListener;

/**
 * 音频设置页面
 *
 */
public class AudioSettingActivity extends JActivity {
	@BindView(R.id.back)
	protected RecyclingImageView back;

	@BindView(R.id.sound_checker)
	protected CheckBox sound_checker;

	private void initView() {
		back.setOnClickListener(new SafeClickListener(this) {
			@Override
			protected void onSafeClick(View v) {
				markClicked();
				finish();
			}
		});

		// Every toggle is saved at once, not only on pause, and starts or pauses the music
		// immediately.
		sound_checker.setOnCheckedChangeListener((compoundButton, isChecked) -> {
			putBooleanToPreference("OPEN_BACKGROUND_MUSIC", isChecked);

			if (isChecked) {
				BackgroundMusicManager.getInstance().playMusic(AudioSettingActivity.this, BackgroundMusicManager.MusicType.Background);
			} else {
				BackgroundMusicManager.getInstance().pauseMusic(AudioSettingActivity.this);
			}
		});
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_audio_setting);

		unbinder = ButterKnife.bind(this);
        initView();
    }

	@Override
	protected void onPause() {
		super.onPause();

		putBooleanToPreference("OPEN_BACKGROUND_MUSIC", sound_checker.isChecked());
	}

	@Override
	protected void onResume() {
		super.onResume();

		// setChecked calls the listener only when the state actually changes, so if the saved
		// value differs from the checkbox, the music is started or paused to match.
		boolean need_background_music = getBooleanFromPreference("OPEN_BACKGROUND_MUSIC", true);
		sound_checker.setChecked(need_background_music);
	}
}
