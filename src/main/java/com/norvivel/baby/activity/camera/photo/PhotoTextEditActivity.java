/*
 * Activity where the user types a caption over a photo, picks its colour from a grid and enlarges
 * or shrinks it, with SubTitlesView drawing the overlay. Saving returns the overlay's matrix
 * values, scale, text, colour and text size, plus the saved image path, in the result intent.
 * onCreate fixes the order: arguments first, because the colour panel and the loader read
 * photoPath and rotateAngle. initView comes before fillColorPanel because it creates colorAdapter.
 * The photo itself loads on a background task, and a runnable posted to the photo view brings the
 * scaled bitmap back.
 */
package com.norvivel.baby.activity.camera.photo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.data.TextEditFromType;
import com.norvivel.baby.activity.camera.view.SubTitlesView;
import com.norvivel.baby.activity.module.genitem.GenPhotoTextColor;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.view.ClearableEditText;
import com.norvivel.baby.view.RecyclingImageView;
import com.norvivel.baby.view.TwoWayGridView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import adapter.DataAdapter;
import app.puzzle.ColorItem;
import app.video.ui.BitmapLoader;
import app.video.ui.SafeClickListener;
import app.video.ui.ViewUtils;
import dialog.DialogUtils;
import util.AppUtils;
import util.Logger;
import util.TaskRunner;

/**
 * 照片文字编辑页面
 */
public class PhotoTextEditActivity extends JActivity {

    @BindView(R.id.back)
    protected RecyclingImageView back;
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.save)
    protected RecyclingImageView save;
    @BindView(R.id.photo)
    protected RecyclingImageView photo;
    @BindView(R.id.photo_effect)
    protected SubTitlesView photo_effect;
    @BindView(R.id.text_input)
    protected ClearableEditText text_input;
    @BindView(R.id.text_zoom_in)
    protected RecyclingImageView text_zoom_in;
    @BindView(R.id.text_zoom_out)
    protected RecyclingImageView text_zoom_out;
    @BindView(R.id.color_list)
    protected TwoWayGridView color_list;

    /**
     * Degrees from the "Rotate_Angle" extra, 0 without extras; used both by processBitmap and as
     * the overlay background's rotation.
     */
    private float rotateAngle;
    /**
     * Package-private so the background loader can read it.
     */
    String photoPath;

    /**
     * Chooses which result branch saveEditedPhoto takes once saving completes.
     */
    private TextEditFromType fromType;
    /**
     * Shared by the loader thread (loadBitmap) and processBitmap (scaleBitmap).
     */
    final BitmapLoader imageProcessor = new BitmapLoader();

    /**
     * ColorItems in resource order; the grid's click position indexes straight into this list.
     */
    private ArrayList colors = new ArrayList();

    private GenPhotoTextColor colorPanel;
    private DataAdapter colorAdapter;
    private final Intent resultIntent = new Intent();
    private final Bundle resultBundle = new Bundle();
    /**
     * Text last pushed to the overlay by updateTitleFromInput; the listeners compare against it to
     * skip needless title updates, and the initial empty string makes the first typed text count
     * as a change.
     */
    private String lastText = "";

    private final ClearableEditText.OnKeyboardListener keyboardListener = new ClearableEditText.OnKeyboardListener() {

        @Override
        public void onKeyboardChanged(ClearableEditText editText, boolean isFocusable) {
            // Only asks the overlay to redraw here; lastText is not updated, so the next touch or
            // focus change still pushes the new title.
            photo_effect.setIsEditing(isFocusable);
            String text = text_input.getText().toString();
            if (!(lastText.equals(text))) {
                photo_effect.requestRedraw();
            }
        }
    };

    /**
     * One loader instance is started, cancelled by the updater and cancelled again in onFinish, so
     * all three must refer to this same object.
     */
    final Runnable loadRunnable = new PhotoTextEditActivity$PhotoBitmapLoader(this);
    private final SafeClickListener clickListener = new SafeClickListener(this) {
        @Override
        protected void onSafeClick(View view) {
            markClicked();
            switch (view.getId()) {
                case R.id.back:
                    // Sets RESULT_CANCELED before finishing so the caller never sees a stale
                    // result.
                    setCancelResult();
                    finish();
                    break;
                case R.id.save:
                    // Keyboard is hidden before saving starts.
                    ViewUtils.hideKeyboard(PhotoTextEditActivity.this);
                    saveEditedPhoto();
                    break;
                case R.id.text_zoom_in:
                    handleTextZoomIn();
                    break;
                case R.id.text_zoom_out:
                    handleTextZoomOut();
                    break;

            }
        }
    };

    /**
     * 填色面板
     */
    private void fillColorPanel() {
        String[] colorMaps;
        // The icon array drives the loop count and the hex array is read at the same index, so the
        // hex array needs at least as many entries; Color.parseColor throws on a malformed string.
        final TypedArray colorList = this.getResources().obtainTypedArray(R.array.camera_color_icons);
        colorMaps = BaseApplication.getAppContext().getResources().getStringArray(R.array.camera_color_hex);
        for (int i = 0; i < colorList.length(); i++) {
            ColorItem color = new ColorItem();
            color.setColor(Color.parseColor(colorMaps[i]));
            color.setImageResId(colorList.getResourceId(i, -1));
            colors.add(color);
        }
        // TypedArray must be recycled after use so the framework can reuse it.
        colorList.recycle();
        colorAdapter.setArrayList(colors);
        color_list.setAdapter(colorAdapter);
        // The first colour is the default caption colour, so the arrays must not be empty or
        // get(0) throws.
        photo_effect.setTitleColor(((ColorItem) (colors.get(0))).getColor());
        photo_effect.setTitle(text_input.getText().toString());
        Logger.debug(TAG + " SCameraPhotoTextEditActivity fillColorPanel photoPath " + photoPath);
        // Without launch extras, photoPath is still null and rotateAngle is 0 here.
        photo_effect.setBackground(photoPath, rotateAngle);
    }

    /**
     * 旋转位图并按视图尺寸缩放
     */
    final Bitmap processBitmap(Bitmap bitmap, ImageView iv) {
        if (bitmap != null) {
            iv.measure(0, 0);
            Matrix matrix = new Matrix();
            // createBitmap with a matrix sizes the result to the rotated bounds, e.g. a 90° angle
            // turns a 4000×3000 bitmap into 3000×4000 before scaling.
            matrix.postRotate(rotateAngle);
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);

            // The target size is the view's current width and height, so the bitmap matches the
            // space it is shown in.
            Bitmap scaledBitmap = imageProcessor.scaleBitmap(null, rotatedBitmap, iv.getWidth(),
                    iv.getHeight(), Bitmap.Config.ARGB_8888);
            new WeakReference<>(rotatedBitmap).clear();
            return scaledBitmap;
        }
        return null;
    }

    /**
     * Reads the caller's extras only when the launch intent has any. Otherwise photoPath,
     * rotateAngle and fromType keep their defaults and the title stays unset.
     */
    private void readArguments() {
        if (AppUtils.hasExtras(this)) {
            photoPath = this.getIntent().getExtras().getString("Adjust_Photo_Path");
            rotateAngle = this.getIntent().getExtras().getFloat("Rotate_Angle");
            fromType = (TextEditFromType) this.getIntent().getExtras().getParcelable("Text_Edit_From_Type");
            String function_name = this.getIntent().getExtras().getString("Text_Edit_Function_Title");
            title.setText(function_name);
        }
    }

    private void bindClickListeners() {
        back.setOnClickListener(clickListener);
        save.setOnClickListener(clickListener);
        text_zoom_in.setOnClickListener(clickListener);
        text_zoom_out.setOnClickListener(clickListener);
    }

    private void saveEditedPhoto() {
        // Every branch of the callback below calls cancelLoading, so the loading indicator always
        // closes.
        showLoading();

        photo_effect.startSaving(fromType, new SubTitlesView.SaveListener() {
            @Override
            public void onSaved(boolean isComplete, String photo) {
                if (isComplete) {
                    // resultBundle is a field, so a repeated save overwrites these same keys
                    // rather than adding new ones.
                    resultBundle.putFloatArray("Text_Edit_Matrix_Values", photo_effect.getMatrixValues());
                    resultBundle.putFloat("Text_Edit_Matrix_Scale", photo_effect.getSaveScale());
                    resultBundle.putString("Text_Edit_Text_String", text_input.getText().toString());
                    resultBundle.putInt("Text_Edit_Text_Color", photo_effect.getTitleColor());
                    resultBundle.putFloat("Video_Title_Text_Size", photo_effect.getTitleTextSize());

                    // PHOTO always returns OK with the saved path; VIDEO treats an empty caption
                    // as a cancel, so the caller gets no path.
                    switch (fromType) {
                        case PHOTO:
                            resultBundle.putString("Adjust_Photo_Path", photo);
                            resultIntent.putExtras(resultBundle);
                            setResult(Activity.RESULT_OK, resultIntent);
                            cancelLoading();
                            finish();
                            break;
                        case VIDEO:
                            if (!TextUtils.isEmpty(text_input.getText().toString())) {
                                resultBundle.putString("Adjust_Photo_Path", photo);
                                resultIntent.putExtras(resultBundle);
                                setResult(Activity.RESULT_OK, resultIntent);
                            } else {
                                setCancelResult();
                            }
                            cancelLoading();
                            finish();
                            break;
                    }

                } else {
                    // On an incomplete save the activity stays open with a storage-full message,
                    // letting the user free space and save again.
                    cancelLoading();
                    DialogUtils.showMessage(PhotoTextEditActivity.this,getString(R.string.prompt_title),"儲存空間不足，請釋放內存空間在做編輯");
                }
            }
        });
    }


    private void handleTextZoomIn() {
        // Zoom in and zoom out pass opposite 0.25 steps to the same setScale call.
        photo_effect.setScale(0.25f);
    }

    private void handleTextZoomOut() {
        photo_effect.setScale(-0.25f);
    }


    private void startLoadingPhoto() {
        // Runs the loader off the UI thread; its result returns through photo.post.
        TaskRunner.execute(loadRunnable);
    }

    /**
     * 更新標題的文本
     */
    private void updateTitleFromInput() {
        String text = text_input.getText().toString();
        photo_effect.setTitle(text);
        // Recording the displayed text here is what lets the listeners detect later edits.
        lastText = text;
    }

    /**
     * 初始化視圖
     */
    private void initView() {
        colorPanel = new GenPhotoTextColor(this);
        colorAdapter = new DataAdapter(this, colorPanel);
        // -1 is opaque white (0xFFFFFFFF); for that entry the input field draws its text black
        // instead, while the overlay still gets white.
        colorPanel.setItemClickListener((parent, view, position, id) -> {
            ColorItem color = (ColorItem) colors.get(position);
            if (-1 == color.getColor()) {
                text_input.setTextColor(0xFF000000);
            } else {
                text_input.setTextColor(color.getColor());
            }
            photo_effect.setTitleColor(color.getColor());
        });
        text_input.setOnKeyboardListener(keyboardListener);
        text_input.setListener(new ClearableEditText.EditTextListener() {
            /*
             * 如果文本框有内容变化则更新标题
             */
            @Override
            public void onTouch(ClearableEditText editText, MotionEvent motionEvent) {
                String text = text_input.getText().toString();
                // The title is only updated when the field's text differs from what the overlay
                // last received.
                if (!(lastText.equals(text))) {
                    updateTitleFromInput();
                }
            }

            @Override
            public void onFocusChanged(ClearableEditText clearableEditText, boolean hasFocused) {
                String text = text_input.getText().toString();
                if (!(lastText.equals(text))) {
                    // A focus change with new text puts the overlay into editing mode before the
                    // title changes.
                    photo_effect.setIsEditing(true);
                    updateTitleFromInput();
                }
            }
        });
        text_input.clearFocus();
    }

    public TwoWayGridView getColorList() {
        return color_list;
    }

    /**
     * Shared by the back button, the back key and a VIDEO save with an empty caption.
     */
    public void setCancelResult() {
        Intent result = new Intent();
        this.setResult(Activity.RESULT_CANCELED, result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.eric_camera_edit_text);
        // Fills every @BindView field; it must run before any method below touches a view.
        this.unbinder = ButterKnife.bind(this);

        // readArguments supplies photoPath and rotateAngle to fillColorPanel and the loader;
        // initView creates colorAdapter, which fillColorPanel needs.
        readArguments();
        initView();
        fillColorPanel();
        bindClickListeners();

        startLoadingPhoto();
    }

    @Override
    public void onFinish() {
        // Stops a pending load, clears the shown bitmap and cancels the overlay's queued draws as
        // the activity finishes.
        TaskRunner.cancel(loadRunnable);
        photo.removeCallbacks(null);
        photo.setImageBitmap(null);
        photo_effect.cancelPendingDraws();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets a cancel result and finishes, then the key still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK || event.getAction() == KeyEvent.KEYCODE_BACK) {
            setCancelResult();
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
