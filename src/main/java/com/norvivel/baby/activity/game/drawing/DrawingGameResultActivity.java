/*
 * Shows one saved drawing at full size and lets the user share its file. onCreate binds the views,
 * wires the three buttons and reads the GalleryImages extra passed by the gallery screen. Each
 * onResume posts loadPhotoTask 150 ms later, which decodes thumbnailPath into the photo view or
 * shows a default cover when decoding returns null. Both share buttons first call
 * isImageAvailable, and onActivityResult forwards results to shareHelper.
 */
package com.norvivel.baby.activity.game.drawing;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.manager.data.GalleryImages;
import com.norvivel.baby.view.RecyclingImageView;

import java.lang.ref.WeakReference;

import dialog.DialogUtils;
import app.effect.FacebookSharer;
import app.video.ui.BitmapLoader;
import app.video.ui.SafeClickListener;
import util.AppUtils;
import util.FileUtils;

public class DrawingGameResultActivity extends JActivity {
    @BindView(R.id.photo)
    protected RecyclingImageView photo;
    @BindView(R.id.back)
    protected RecyclingImageView back;
    @BindView(R.id.line_share)
    protected RecyclingImageView line_share;
    @BindView(R.id.facebook_share)
    protected RecyclingImageView facebook_share;

    private FacebookSharer shareHelper;

    private final Handler handler = new Handler();
    private final BitmapLoader bitmapLoader = new BitmapLoader();

    private GalleryImages selectedImage;

    // 按鈕事件
    private final SafeClickListener clickListener = new SafeClickListener(this) {
        @Override
        protected void onSafeClick(View view) {
            markClicked();

            switch (view.getId()) {
                case R.id.back:
                    finish();
                    break;

                case R.id.line_share:
                    // The file is checked at click time, so a picture removed after this screen
                    // opened shows a message instead of being shared.
                    if (isImageAvailable(selectedImage)) {
                        AppUtils.shareToLine(DrawingGameResultActivity.this, selectedImage.thumbnailPath);
                    }
                    break;

                case R.id.facebook_share:
                    if (isImageAvailable(selectedImage)) {
                        shareHelper.sharePhoto(selectedImage.thumbnailPath, "小星著色本 - 分享於我的小星APP---小星遊戲");
                    }
                    break;
            }
        }
    };

    /**
     * 啟動時讀取圖片
     */
    private final Runnable loadPhotoTask = new Runnable() {
        @Override
        public void run() {
            // Nothing is drawn when no image was passed or its path is empty; only a null decode
            // result falls back to the default cover.
            if (selectedImage != null && !TextUtils.isEmpty(selectedImage.thumbnailPath)) {
                Bitmap bitmap = bitmapLoader.loadBitmap(selectedImage.thumbnailPath, false);
                if (bitmap != null) {
                    WeakReference<Bitmap> picture = new WeakReference<>(bitmap);
                    photo.setImageBitmap(picture.get());

                    picture.clear();
                } else {
                    photo.setImageDrawable(BaseApplication.getAppContext().getResources().getDrawable(R.drawable.test_ebook_cover_default));
                }
            }
        }
    };

    // 初始化控件
    private void initView() {
        shareHelper = new FacebookSharer(this);

        back.setOnClickListener(clickListener);
        line_share.setOnClickListener(clickListener);
        facebook_share.setOnClickListener(clickListener);
    }

    /**
     * 檢查分享用圖片是否存在
     */
    private boolean isImageAvailable(GalleryImages image) {
        boolean success = false;

        if (image != null) {
            if (FileUtils.exists(image.thumbnailPath)) {
                success = true;
            } else {
                DialogUtils.showMessage(this, getString(R.string.unavailable), "圖檔已被移除，請重新再玩一次");
            }
        }

        return success;
    }

    // 當 Activity 結束後的接收事件
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result also goes to shareHelper after the base class has handled it.
        shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    // 產生宣告
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_drawing_detail);
        unbinder = ButterKnife.bind(this);
        initView();

        // selectedImage stays null when the activity is reported invalid; loadPhotoTask and
        // isImageAvailable both check for null.
        if (AppUtils.isActivityValid(this)) {
            selectedImage = getIntent().getExtras().getParcelable("DRAWING_GAME_GALLERY_ITEM_PATH");
        }
    }

    // 重開宣告
    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, so the photo is decoded again each time the screen returns to
        // the foreground.
        handler.postDelayed(loadPhotoTask, 150);
    }
}
