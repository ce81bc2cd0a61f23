/*
 * Runs the photo editing screen. On first resume it loads the incoming photo into a working file
 * named by editPhotoPath. Each crop, text, mark or frame action hands that file to a child
 * activity, and the path the child returns is reloaded into the working file. Rotation lives only
 * in the image view until saving, when saveTask writes a plain copy or a rotated bitmap to a
 * timestamped result file and registers it with the media store. Background work runs on
 * TaskRunner, and every view update is posted back through handler.
 */
package com.norvivel.baby.activity.camera.photo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.R;

import com.norvivel.baby.activity.camera.data.PhotoEditType;
import com.norvivel.baby.activity.camera.data.TextEditFromType;
import com.norvivel.baby.activity.camera.dialog.SaveCameraPhotoDialog;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.view.RecyclingImageView;

import java.io.File;
import java.lang.ref.WeakReference;

import app.effect.FacebookSharer;
import app.effect.MediaStoreHelper;
import app.effect.PhotoSaver;
import app.video.ui.BitmapLoader;
import app.video.ui.SafeClickListener;

import rotation.RotateDegree;
import dialog.DialogUtils;
import share.ShareSource;
import util.AppUtils;
import util.DateUtils;
import util.FileUtils;
import util.Logger;
import util.StoragePaths;
import util.TaskRunner;

public class PhotoEditActivity extends JActivity {

    /**
     * Set in onCreate and cleared on the first onResume, so the incoming photo loads once per
     * creation; returns from child activities reload through onActivityResult instead.
     */
    private static boolean needsRefresh;
    @BindView(R.id.back)
    protected RecyclingImageView back;
    @BindView(R.id.title)
    protected TextView title;
    @BindView(R.id.save)
    protected RecyclingImageView save;
    @BindView(R.id.edit_photo)
    protected RecyclingImageView edit_photo;
    @BindView(R.id.rotate_container)
    protected LinearLayout rotate_container;
    @BindView(R.id.crop_container)
    protected LinearLayout crop_container;
    @BindView(R.id.text_container)
    protected LinearLayout text_container;
    @BindView(R.id.mark_container)
    protected LinearLayout mark_container;
    @BindView(R.id.frame_container)
    protected LinearLayout frame_container;
    /**
     * Static so LoadPhotoTask can copy into it; each onCreate points it at a new timestamped file
     * under PHOTO_DIR, and every edit, share and save reads from it.
     */
    static String editPhotoPath;
    /**
     * Holds the angle for the next rotate click, not the current one: a click applies this value's
     * degree and then advances to the following status.
     */
    private RotateDegree rotateDegree = RotateDegree.Degree_90;
    /**
     * Starts empty in initView and is filled only by saveTask, so finishing before any save
     * returns an empty path.
     */
    private String resultPath;
    final Handler handler = new Handler();
    final BitmapLoader bitmapLoader = new BitmapLoader();
    private final Intent resultIntent = new Intent();
    private final Bundle resultBundle = new Bundle();
    /**
     * Only one edited-photo load is tracked; starting a new one cancels the old one first.
     */
    private LoadEditedPhotoTask loadTask;
    private FacebookSharer shareHelper;
    private SaveCameraPhotoDialog saveDialog;

    /**
     * Runs on a TaskRunner thread; the fields below carry the preview bitmap and the outcome to
     * the main-thread runnable it posts.
     */
    private final Runnable saveTask = new Runnable() {

        private Bitmap rotatedBitmap;
        private WeakReference bitmapRef;
        private boolean saved = true;

        @Override
        public void run() {
            // A new timestamped name is built on every save.
            resultPath = StoragePaths.CACHE_DIR + "dana_photo_result_" + DateUtils.getTimestamp() + ".png";
            float rotation = edit_photo.getRotation();
            Bitmap bitmap = bitmapLoader.loadBitmap(editPhotoPath, false);
            if (bitmap != null) {
                // With no rotation the working file is copied to the result path unchanged, and
                // the decoded bitmap is kept only for the dialog preview; otherwise the bitmap is
                // rotated by the view's current angle and written out.
                if (rotation == 0) {
                    copyPhoto(resultPath, editPhotoPath);
                    bitmapRef = new WeakReference(bitmap);
                } else {
                    final Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    // createBitmap with a rotation matrix sizes the new bitmap to the rotated
                    // bounds, so a 400x300 image turned by 90 becomes 300x400; filter=true smooths
                    // the resampling.
                    rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // The source is recycled only after the rotated copy exists, because
                    // createBitmap reads from it.
                    bitmap.recycle();
                    WeakReference bitmapRef2 = new WeakReference(bitmap);
                    bitmapRef2.clear();

                    bitmapRef = new WeakReference(rotatedBitmap);
                    saveBitmap(resultPath, (Bitmap) bitmapRef.get());
                }
                // Success depends on the media store insertion in both branches.
                saved = MediaStoreHelper.addImage(new File(resultPath), "巧虎相簿", "");
            } else {
                saved = false;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // bitmapRef is null when the load failed, so the preview is skipped; setting
                    // null first drops the previous image from the view.
                    if (bitmapRef != null) {
                        saveDialog.getPhoto().setImageBitmap(null);
                        saveDialog.getPhoto().setImageBitmap((Bitmap) bitmapRef.get());
                        bitmapRef.clear();
                    }

                    // Loading is hidden in every outcome, before either the result dialog or the
                    // storage error message appears.
                    cancelLoading();
                    if (saved) {
                        saveDialog.showDialog();
                    } else {
                        DialogUtils.showMessage(PhotoEditActivity.this, getString(R.string.prompt_title),
                                "儲存照片失敗，請確認您的可使用儲存空間是否足夠3MB以上!!");
                    }
                    handler.removeCallbacks(this);
                }
            });
        }
    };
    /**
     * A single reusable task for the initial load; LoadPhotoTask reaches the activity's handler,
     * loader and editPhotoPath through package access.
     */
    final Runnable loadTask2 = new LoadPhotoTask(this);
    /**
     * Both share actions re-check the working file first, so a removed file shows the error
     * message instead of sharing.
     */
    private final SaveCameraPhotoDialog.OnActionListener saveDialogListener = new SaveCameraPhotoDialog.OnActionListener() {
        @Override
        public void onAction(SaveCameraPhotoDialog.Action action, Dialog dialog) {
            switch (action) {
                case FACEBOOK:
                    if (checkImageExists()) {
                        // Shares the saved result at resultPath, not the working copy.
                        shareHelper.sharePhoto(resultPath, "巧虎相簿 - 分享於我的巧虎APP---巧虎相簿");
                    }
                    break;
                case LINE:
                    if (checkImageExists()) {
                        AppUtils.shareToLine(PhotoEditActivity.this, resultPath);
                    }
                    break;
                case CONFIRM:
                    dialog.dismiss();
                    break;
            }
        }
    };
    private final SafeClickListener clickListener = new SafeClickListener(this) {
        @Override
        protected void onSafeClick(View view) {
            markClicked();
            int id = view.getId();
            if (id == R.id.back) {
                finishWithResult();
            } else if (id == R.id.save) {
                if (checkImageExists()) {
                    startSaving();
                }
            } else if (id == R.id.rotate_container) {
                // Applies the pending angle, then advances by ordinal: starting from Degree_90,
                // the first click sets that degree, and the next click uses
                // RotateDegree.getStatus(ordinal + 1). The angle replaces the view rotation rather
                // than adding to it.
                float rotation = RotateDegree.getDegree(rotateDegree);
                edit_photo.setRotation(rotation);
                int i = rotateDegree.ordinal();
                rotateDegree = RotateDegree.getStatus(i + 1);
            } else if (id == R.id.crop_container) {
                if (checkImageExists()) {
                    startCropActivity();
                }
            } else if (id == R.id.text_container) {
                if (checkImageExists()) {
                    startTextEditActivity();
                }
            } else if (id == R.id.mark_container) {
                if (checkImageExists()) {
                    // The request code selects the edit type and must match a case in
                    // onActivityResult: 6 for marks here, 4 for frames below, 3 for crop and 5 for
                    // text.
                    startAdornmentActivity(6, PhotoEditType.MARK);
                }
            } else if (id == R.id.frame_container) {
                if (checkImageExists()) {
                    startAdornmentActivity(4, PhotoEditType.FRAME);
                }
            }
        }
    };

    /**
     * Every edit, share and save checks first that the working file is still on disk; if it is
     * not, this shows a message and returns false.
     */
    private boolean checkImageExists() {
        if (FileUtils.exists(editPhotoPath)) {
            return true;
        }
        DialogUtils.showMessage(PhotoEditActivity.this, getString(R.string.prompt_title), "圖檔尚未儲存或是已被移除，請重新製作");
        return false;
    }

    private void setClickListeners() {
        back.setOnClickListener(clickListener);
        save.setOnClickListener(clickListener);
        rotate_container.setOnClickListener(clickListener);
        crop_container.setOnClickListener(clickListener);
        text_container.setOnClickListener(clickListener);
        mark_container.setOnClickListener(clickListener);
        frame_container.setOnClickListener(clickListener);
    }

    private void resetRotation() {
        edit_photo.setRotation(0);
        rotateDegree = RotateDegree.Degree_90;
    }

    /**
     * Stores the current resultPath, which may be empty, under Add_Edit_Photo_Path and reports
     * RESULT_OK whether or not a save happened.
     */
    private void saveResult() {
        resultBundle.putString("Add_Edit_Photo_Path", resultPath);
        resultIntent.putExtras(resultBundle);
        setResult(Activity.RESULT_OK, resultIntent);
    }

    private void startSaving() {
        showLoading();
        TaskRunner.execute(saveTask);
    }

    private void finishWithResult() {
        saveResult();
        finish();
    }

    private void startLoadingPhoto() {
        showLoading();
        TaskRunner.execute(loadTask2);
    }

    /**
     * The showLoading here is undone by the main-thread runnable that the task posts.
     */
    private void loadEditedPhoto(String path) {
        showLoading();
        if (loadTask != null) {
            TaskRunner.cancel(loadTask);
        }
        loadTask = new LoadEditedPhotoTask(path);
        TaskRunner.execute(loadTask);
    }

    private void startAdornmentActivity(int requestCode, PhotoEditType editType) {
        Logger.debug(TAG, " toCameraAddPhotoResultActivity photoPath " + editPhotoPath);
        Intent adornmentIntent = new Intent(PhotoEditActivity.this,
                PhotoAdornmentActivity.class);
        Bundle extras = new Bundle();
        extras.putString("Adjust_Photo_Path", editPhotoPath);
        // The working file holds no rotation, so the view's angle is passed alongside it.
        extras.putFloat("Rotate_Angle", edit_photo.getRotation());
        extras.putParcelable("Photo_Edit_Mode", editType);
        adornmentIntent.putExtras(extras);
        startActivityForResult(adornmentIntent, requestCode);
    }

    private void startCropActivity() {
        Intent intent = new Intent(this, PhotoCropActivity.class);
        Bundle extras = new Bundle();
        extras.putString("Adjust_Photo_Path", editPhotoPath);
        extras.putFloat("Rotate_Angle", edit_photo.getRotation());
        intent.putExtras(extras);
        startActivityForResult(intent, 3);
    }

    private void startTextEditActivity() {
        Intent intent = new Intent(this, PhotoTextEditActivity.class);
        Bundle extras = new Bundle();
        extras.putString("Adjust_Photo_Path", editPhotoPath);
        extras.putFloat("Rotate_Angle", edit_photo.getRotation());
        extras.putString("Text_Edit_Function_Title", "編輯照片");
        extras.putParcelable("Text_Edit_From_Type", TextEditFromType.PHOTO);
        intent.putExtras(extras);
        startActivityForResult(intent, 5);
    }

    private void saveBitmap(String path, final Bitmap bitmap) {
        PhotoSaver.saveBitmapToFile(path, bitmap, ShareSource.Camera);
    }

    /**
     * Package-visible so LoadPhotoTask can copy the incoming photo into editPhotoPath; the
     * destination comes first.
     */
    final void copyPhoto(final String to, final String from) {
        PhotoSaver.copyImageFile(to, from, ShareSource.Camera);
    }

    private void initView() {
        resultPath = "";
        shareHelper = new FacebookSharer(PhotoEditActivity.this);
        saveDialog = new SaveCameraPhotoDialog(PhotoEditActivity.this, saveDialogListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sharer gets every result before the filtering below, including other request codes
        // and results without extras.
        shareHelper.onActivityResult(requestCode, resultCode, data);
        Logger.info(TAG + " onActivityResult ... ");
        if (resultCode != Activity.RESULT_OK || !AppUtils.hasExtras(data)) {
            return;
        }
        switch (requestCode) {
            case 3:
            case 4:
            case 5:
            case 6:
                // Codes 3 to 6 are the crop, frame, text and mark requests. The view rotation
                // resets to 0 and the pending angle to Degree_90 before the returned file is
                // loaded and copied over the working file.
                resetRotation();
                String editPath = data.getExtras().getString("Adjust_Photo_Path");
                loadEditedPhoto(editPath);
                Logger.info(TAG + " onActivityResult ...editPath " + editPath);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eric_camera_edit);
        unbinder = ButterKnife.bind(this);
        needsRefresh = true;
        // A millisecond timestamp gives each instance its own working file; because the field is
        // static, a newer instance replaces the path for all.
        editPhotoPath = StoragePaths.PHOTO_DIR + "dana_photo_edit_" + System.currentTimeMillis() + ".png";
        initView();
        setClickListeners();
    }

    @Override
    public void onFinish() {
        // Removes pending main-thread posts so they cannot update views after finishing.
        TaskRunner.cancel(saveTask);
        edit_photo.removeCallbacks(null);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || (event.getAction() == KeyEvent.KEYCODE_BACK)) {
            finishWithResult();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (needsRefresh) {
            needsRefresh = false;
            startLoadingPhoto();
        }
    }

    /**
     * Loads a file returned by a child activity off the main thread and copies it over
     * editPhotoPath, so later edits and saves use it; then it shows the result.
     */
    private class LoadEditedPhotoTask implements Runnable {

        private Bitmap bitmap;
        private WeakReference bitmapRef;
        private String path;

        private LoadEditedPhotoTask(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            bitmap = bitmapLoader.loadBitmap(path, false);
            if (bitmap != null) {
                bitmapRef = new WeakReference<>(bitmap);
                copyPhoto(editPhotoPath, path);
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Both checks cover the failed-load case, where neither field was set.
                    if (bitmapRef != null && bitmap != null) {
                        edit_photo.setImageBitmap(null);
                        edit_photo.setImageBitmap((Bitmap) bitmapRef.get());
                        bitmapRef.clear();
                    }

                    // Clears the tracked task once shown, so the next loadEditedPhoto has nothing
                    // to cancel.
                    TaskRunner.cancel(loadTask);
                    loadTask = null;
                    cancelLoading();
                    handler.removeCallbacks(this);
                }
            });

        }
    }
}
