/*
 * Start screen of the photo-to-video feature. The camera button launches CameraActivity, the video
 * button launches CameraOperationActivity, and back closes the screen. Views are bound in onCreate
 * before one shared listener is attached to them. Each onStart prepares the audio resources and
 * sends a Camera category request.
 */
package com.norvivel.baby.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.takepicture.CameraActivity;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.view.RecyclingImageView;

import app.effect.ApiRequester;
import app.effect.VideoProduceManager;

import app.video.ui.SafeClickListener;

/**
 * 照片轉影片取得照片
 */
public class CameraMainActivity extends JActivity {
    @BindView(R.id.camera)
    protected RecyclingImageView camera;
    @BindView(R.id.video)
    protected RecyclingImageView video;
    @BindView(R.id.back)
    protected RecyclingImageView back;

    /**
     * A single listener serves all three buttons and tells them apart by view id.
     */
    private final SafeClickListener listener = new SafeClickListener(this) {
        @Override
        protected void onSafeClick(View v) {
            markClicked();
            int id = v.getId();
            if (id == R.id.camera) {
                startActivity(new Intent(CameraMainActivity.this, CameraActivity.class));
            } else if (id == R.id.video) {
                startActivity(new Intent(CameraMainActivity.this, CameraOperationActivity.class));
            } else if (id == R.id.back) {
                finish();
            }
        }
    };

    private void setListeners() {
        video.setOnClickListener(listener);
        camera.setOnClickListener(listener);
        back.setOnClickListener(listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_main);
        // Binding must come before setListeners because the view fields stay null until
        // ButterKnife fills them; the returned Unbinder is kept in the inherited field.
        unbinder = ButterKnife.bind(this);
        setListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        // This runs on every start, so returning from a child screen repeats both calls.
        VideoProduceManager.initAudioResources();
        ApiRequester.getInstance().send(ApiRequester.CategoryType.Camera);
    }
}
