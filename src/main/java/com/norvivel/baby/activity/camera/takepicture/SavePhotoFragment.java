/*
 * Shows a just-taken photo with a downloaded frame image laid over it, and lets the user save the
 * combined picture and share it. onViewCreated hands a PhotoLoadTask to TaskRunner, which decodes
 * the bytes and posts a PhotoDisplayTask to handler. That task shows the photo and calls
 * loadImage, which fetches or reuses the frame file and draws it in drawFrame, rotated and sized
 * to match the photo. Saving goes through PhotoSaver, either directly or after a
 * storage-permission round trip through onActivityResult, and saveCallback opens the share dialog
 * on success. The views, rotation and savedFilePath are state shared by these steps.
 */
package com.norvivel.baby.activity.camera.takepicture;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileLoader;
import com.norvivel.baby.R;
import com.norvivel.baby.activity.camera.dialog.SaveCameraPhotoDialog;
import com.norvivel.baby.framework.BaseFragment;
import com.desmond.squarecamera.ImageParameters;
import com.desmond.squarecamera.RuntimePermissionActivity;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.api.DownloadManager;

import app.effect.PhotoSaver;
import app.effect.FacebookSharer;

import util.StoragePaths;
import util.FileUtils;
import util.Logger;
import util.AppUtils;
import util.TaskRunner;
import util.DateUtils;

import dialog.DialogUtils;

import app.video.ui.BitmapLoader;
import app.video.ui.MatrixZoomController;
import app.video.ui.SafeClickListener;
import app.video.ui.ViewUtils;

public class SavePhotoFragment extends BaseFragment {

    public static final String TAG = "SavePhotoFragment";
    /**
     * Read from the argument Bundle in onCreateView, as are viewWidth and viewHeight.
     */
    private String sourcePath;
    /**
     * Created with the fragment and bound to that thread's looper; PhotoLoadTask posts the display
     * step here, and release drops everything still queued on it.
     */
    final Handler handler = new Handler();
    private final BitmapLoader bitmapUtils = new BitmapLoader();
    /**
     * Called when PhotoSaver finishes: the loading indicator is hidden whether or not saving
     * worked, and the share dialog opens only on success.
     */
    private final PhotoSaver.SaveCallback saveCallback = new PhotoSaver.SaveCallback() {
        @Override
        public void onSaved(boolean isSaved, File file) {
            cancelLoading();
            if (isSaved) {
                photoDialog.showDialog();
            }
        }
    };
    @BindView(R.id.photo)
    protected ImageView photo;
    @BindView(R.id.back)
    protected ImageView back;
    @BindView(R.id.save)
    protected ImageView save;
    @BindView(R.id.reset)
    protected ImageView reset;
    @BindView(R.id.frame)
    protected ImageView frame;
    /**
     * Degrees used to rotate the frame overlay and passed to PhotoSaver; set in onViewCreated from
     * the argument rotation and reduced modulo 360 before use, so a value like 450 becomes 90.
     */
    private int rotation;
    private PhotoSaver photoSaver;
    private FacebookSharer shareHelper;
    private SaveCameraPhotoDialog photoDialog;
    private DownloadManager imageLoader;
    /**
     * Fixed once per fragment instance with a timestamp, so every save and share action of this
     * fragment refers to the same file; the save button checks its existence to avoid saving
     * twice.
     */
    private String savedFilePath = StoragePaths.IMAGE_DIR + "jamie_take_photo_result_" + DateUtils.getTimestamp() + ".png";
    /**
     * Dialog action listener
     */
    private final SaveCameraPhotoDialog.OnActionListener dialogListener = new SaveCameraPhotoDialog.OnActionListener() {
        @Override
        public void onAction(SaveCameraPhotoDialog.Action action, Dialog dialog) {
            // Each share action first checks that the saved file still exists, since it may have
            // been removed after saving; CONFIRM closes the dialog and leaves the screen.
            switch (action) {
                case FACEBOOK:
                    if (checkFileExists()) {
                        shareHelper.sharePhoto(savedFilePath, "巧虎相簿 -- 分享於我的巧虎APP---巧虎相簿");
                    }
                    break;
                case LINE:
                    if (checkFileExists()) {
                        AppUtils.shareToLine(getActivity(), savedFilePath);
                    }
                    break;
                case CONFIRM:
                    dialog.dismiss();
                    goBack();
                    break;
            }
        }
    };
    /**
     * Click listener
     */
    private final SafeClickListener clickListener = new SafeClickListener(getActivity()) {
        @Override
        protected void onSafeClick(View v) {
            markClicked();
            // Reset and back both leave the screen; save shows a notice instead of saving again
            // when the output file is already there.
            switch (v.getId()) {
                case R.id.reset:
                case R.id.back:
                    goBack();
                    break;
                case R.id.save:
                    if (FileUtils.exists(savedFilePath)) {
                        DialogUtils.showMessage(getActivity(), getString(R.string.dialog_title), "圖檔已儲存！");
                    } else {
                        savePhoto();
                    }
                    break;
            }
        }
    };
    private int viewWidth, viewHeight;

    /**
     * Gives the view the width and height passed in the arguments, so the photo and the frame
     * drawn over it occupy the same box.
     */
    private void applySize(ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Returns false and tells the user to make the picture again when the saved file is gone.
     */
    private boolean checkFileExists() {
        if (!FileUtils.exists(savedFilePath)) {
            DialogUtils.showMessage(getActivity(), getString(R.string.dialog_title), "圖檔已被移除，請重新製作");
            return false;
        }
        return true;
    }

    /**
     * Precondition: photo must already hold a bitmap drawable, which PhotoDisplayTask sets before
     * calling loadImage; the frame is sized from that bitmap.
     */
    private void drawFrame(String url) {
        Drawable floorDrawable = photo.getDrawable();
        Bitmap floorBitmap = ((BitmapDrawable) floorDrawable).getBitmap();
        int srcWidth = floorBitmap.getWidth(), srcHeight = floorBitmap.getHeight();
        new WeakReference<>(floorBitmap).clear();

        Log.d(TAG, " drawFrame frameRotation " + rotation);

        // Brings rotation into 0..359 so that it matches one of the cases below.
        rotation = rotation % 360;

        // Small photos get the same fit matrix as in fitBitmapToView, so the frame scales like the
        // photo; larger ones keep CENTER_INSIDE.
        if (srcWidth * srcHeight < (int) (ViewUtils.getScreenWidth() * ViewUtils.getScreenHeight())) {

            Matrix m = MatrixZoomController.computeFitMatrix(srcWidth, srcHeight, viewWidth, viewHeight);
            frame.setScaleType(ImageView.ScaleType.MATRIX);
            frame.setImageMatrix(m);
        }

        Bitmap overlayBitmap = null;
        // At 90 and 270 degrees the overlay is loaded with width and height swapped, because
        // rotating swaps them: for a 600x800 photo at 90 degrees an 800x600 overlay is loaded,
        // which becomes 600x800 once rotated. Any other value leaves overlayBitmap null, and
        // nothing is drawn.
        switch (rotation) {
            case 0:
                overlayBitmap = bitmapUtils.loadBitmap(url, srcWidth, srcHeight, false);
                break;
            case 90:
                overlayBitmap = bitmapUtils.loadBitmap(url, srcHeight, srcWidth, false);
                break;
            case 180:
                overlayBitmap = bitmapUtils.loadBitmap(url, srcWidth, srcHeight, false);
                break;
            case 270:
                overlayBitmap = bitmapUtils.loadBitmap(url, srcHeight, srcWidth, false);
                break;
            case 360:
                overlayBitmap = bitmapUtils.loadBitmap(url, srcWidth, srcHeight, false);
                break;
        }

        if (overlayBitmap != null) {
            Reference overlayBitmapRef = new WeakReference<>(overlayBitmap);
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // Rotates the overlay into a new bitmap so that it lines up with the rotated photo.
            Bitmap overlay_photo2 = Bitmap.createBitmap(((Bitmap) overlayBitmapRef.get()), 0, 0, ((Bitmap) overlayBitmapRef.get()).getWidth(), ((Bitmap) overlayBitmapRef.get()).getHeight(), matrix, false);
            overlayBitmapRef.clear();
            overlayBitmapRef = new WeakReference<>(overlay_photo2);
            frame.setImageBitmap(null);
            frame.setImageBitmap(((Bitmap) overlayBitmapRef.get()));
            overlayBitmapRef.clear();
        }
    }

    /**
     * Does nothing when no frame URL was given. A frame not yet downloaded is fetched through the
     * file loader and drawn when its cache file arrives, after which requests for that URL are
     * cancelled; download errors are only logged. A frame already downloaded is drawn from its
     * local path at once.
     */
    final void loadImage() {
        if (!TextUtils.isEmpty(sourcePath)) {
            if (!DownloadManager.isDownloaded(sourcePath)) {
                imageLoader.getFileLoader().get(sourcePath, new FileLoader.FileLoaderListener() {
                    @Override
                    public void preLoadData() {
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.logError(error);
                    }

                    @Override
                    public void onResponse(FileLoader.FileLoaderContainer response, boolean isImmediate) {
                        if (response.getCacheFile() != null) {
                            drawFrame(response.getCacheFile().getPath());
                            imageLoader.cancelRequests(response.getRequestUrl());
                        }
                    }
                });
            } else {
                drawFrame(DownloadManager.getLocalPath(sourcePath));
            }
        }
    }

    /**
     * Creates a new instance of this fragment using the provided parameters.
     */
    public static BaseFragment newInstance(byte[] photoArray, int rotation, int myViewWidth, int myViewHeight, ImageParameters params, String frameURL) {
        SavePhotoFragment fragment = new SavePhotoFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onCreateView and onViewCreated.
        args.putByteArray("bitmap_byte_array", photoArray);
        args.putInt("rotation", rotation);
        args.putParcelable("image_info", params);
        // Photo bytes, rotation, image parameters, frame URL and view size all go into the Bundle.
        args.putString("frame_url", frameURL);
        args.putInt("view_width", myViewWidth);
        args.putInt("view_height", myViewHeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the share helper first, so sharing callbacks are handled even when
        // the code below returns early.
        shareHelper.onActivityResult(requestCode, resultCode, data);

        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        // Request code 1 is the storage permission request sent by requestStoragePermission. The
        // extra tells whether permission was granted, and only then does the save go on as in
        // savePhoto.
        if (1 == requestCode && data != null) {
            if (data.getBooleanExtra("requested_permission", false)) {
                photoSaver.setImageView(photoDialog.getPhoto());
                photoSaver.startCoverPhoto((rotation %= 360), sourcePath, photo, savedFilePath, "巧虎相機", "", true);
            } else {
                cancelLoading();
                DialogUtils.showMessage(getActivity(), getString(R.string.dialog_title), "尚未開啟外部儲存空間的權限");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void requestStoragePermission() {
        RuntimePermissionActivity.z(this, 1, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /***
     * Decodes the image bytes and rotates the result by a specified number of degrees
     *
     * @param rotation degrees to rotate the image.
     * @return rotated image. The decoded image is recycled when it was rotated.
     */
    final Bitmap decodeRotated(int rotation, byte[] bytes) {
        Bitmap bitmap = bitmapUtils.decodeBytes(bytes);
        Bitmap rotatedBitmap;
        // With rotation 0 the decoded bitmap is returned as it is. Otherwise a rotated copy is
        // made and the decoded bitmap is recycled, so only the returned bitmap may be used. For
        // example, 800x600 at 90 degrees gives 600x800.
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            bitmap.recycle();
            new WeakReference<>(bitmap).clear();
        } else {
            rotatedBitmap = bitmap;
        }
        return rotatedBitmap;
    }

    private void savePhoto() {
        // The indicator is hidden again by saveCallback or by the denied branch of
        // onActivityResult.
        showLoading();

        // Up to API level 32, writing to external storage needs the runtime permission, so saving
        // resumes in onActivityResult; on later levels it saves directly.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            requestStoragePermission();
            return;
        }
        photoSaver.setImageView(photoDialog.getPhoto());
        // rotation is reduced modulo 360 in place before it is passed on.
        photoSaver.startCoverPhoto(rotation %= 360, sourcePath, photo, savedFilePath, "巧虎相機", "", true);
    }

    /**
     * Only bitmaps with fewer pixels than the screen get a fit matrix, scaled to the view size
     * from the arguments. On a 1080x1920 screen (2,073,600 pixels), a 1000x1000 bitmap is fitted,
     * while a 2000x1500 one keeps CENTER_INSIDE.
     */
    final void fitBitmapToView(Bitmap bitmap, ImageView imageView) {
        final int recycleSize = (int) (ViewUtils.getScreenWidth() * ViewUtils.getScreenHeight());
        int srcWidth = bitmap.getWidth(), srcHeight = bitmap.getHeight();
        if (srcWidth * srcHeight < recycleSize) {
            Matrix m = MatrixZoomController.computeFitMatrix(bitmap.getWidth(), bitmap.getHeight(), viewWidth, viewHeight);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(m);
        }
    }

    /**
     * Used by release to drop the bitmaps from both views.
     */
    public void clearImages() {
        photo.setImageBitmap(null);
        frame.setImageBitmap(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_change_face_save_photo, container, false);
        // Views must be bound before applySize uses them; the host activity must be a
        // CameraActivity for the PhotoSaver cast to succeed.
        unbinder = ButterKnife.bind(this, view);
        photoSaver = new PhotoSaver((CameraActivity) getActivity(), saveCallback);
        shareHelper = new FacebookSharer(getActivity());
        photoDialog = new SaveCameraPhotoDialog(getActivity(), dialogListener);
        imageLoader = new DownloadManager();
        // The frame URL and view size are read here because applySize below and the later
        // loadImage and fit matrices need them.
        sourcePath = getArguments().getString("frame_url");
        viewWidth = getArguments().getInt("view_width");
        viewHeight = getArguments().getInt("view_height");
        applySize(photo);
        applySize(frame);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int rotation = this.getArguments().getInt("rotation");
        byte[] bytes = this.getArguments().getByteArray("bitmap_byte_array");
        ImageParameters params = getArguments().getParcelable("image_info");
        // Without image parameters the method returns before listeners are set and before the
        // photo is loaded.
        if (params == null) {
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        params.c = orientation == Configuration.ORIENTATION_PORTRAIT;
        // Adjusts the argument rotation for the frame and for saving: 90 is added first, then 180
        // is subtracted for 90 and 270 and added for 0, 180 and 360. So 0 gives 270, 90 gives 0,
        // 180 gives 450 (90 after the later modulo), 270 gives 180, and 360 gives 630 (270); any
        // other value just gains 90.
        this.rotation = rotation + 90;

        Logger.log("onViewCreated rotation  " + rotation);

        switch (rotation) {
            case 90:
                this.rotation -= 180;
                break;
            case 270:
                this.rotation -= 180;
                break;
            case 180:
                this.rotation += 180;
                break;
            case 0:
                this.rotation += 180;
                break;
            case 360:
                this.rotation += 180;
                break;
        }

        photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        frame.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        save.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
        reset.setOnClickListener(clickListener);

        showLoading();
        // The load task gets the unadjusted argument rotation, so the photo is rotated by that
        // value while the frame and saving use the adjusted field.
        TaskRunner.execute(new PhotoLoadTask(this, rotation, bytes));
    }

    @Override
    public void release() {
        super.release();
        // Drops any queued PhotoDisplayTask so that it cannot run against views that are being
        // cleared.
        handler.removeCallbacksAndMessages(null);
        // The views and imageLoader are null when release runs before onCreateView.
        if (imageLoader != null) {
            frame.removeCallbacks(null);
            photo.removeCallbacks(null);
            clearImages();
            imageLoader.stop();
        }
    }
}
