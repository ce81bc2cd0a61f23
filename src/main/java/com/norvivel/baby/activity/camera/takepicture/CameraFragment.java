/*
 * Runs a camera preview with a selectable photo-frame overlay and passes the captured JPEG bytes
 * to SavePhotoFragment. Lifecycle callbacks drive the camera: onCreate restores or defaults the
 * camera id, flash mode and imageParameters, and onViewCreated registers the surface callback and
 * waits for the first layout. surfaceCreated and onResume open the camera and start the preview,
 * and onStop releases it. The frame list lives in the host CameraActivity and is filled through
 * frameListLoader; tapping an item downloads its image into the frame view. canCapture blocks
 * takePicture until onPictureTaken hands off to SavePhotoFragment.
 */
package com.norvivel.baby.activity.camera.takepicture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileLoader;
import com.norvivel.baby.activity.module.genitem.GenListFrameItem;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.framework.BaseFragment;
import com.norvivel.baby.http.api.response.EricCameraIConlistResult;
import com.norvivel.baby.http.api.response.EricCameraResult;
import com.norvivel.baby.view.TwoWayGridView;
import com.desmond.squarecamera.ImageParameters;
import com.desmond.squarecamera.SquareCameraPreview;
import com.facebook.login.R;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.DataAdapter;

import app.api.DownloadManager;

import device.CaptureState;

import device.OrientationListener;

import dialog.DialogUtils;

import app.effect.FrameListLoader;

import frame.FrameListType;

import settings.FlashModeStore;

import app.video.ui.BitmapLoader;

import app.video.ui.SafeClickListener;

import util.AppUtils;

import util.Logger;

/**
 * Implements SurfaceHolder.Callback so the preview starts only once the surface exists, and
 * Camera.PictureCallback so the JPEG bytes arrive in onPictureTaken.
 */
public class CameraFragment extends BaseFragment implements SurfaceHolder.Callback, Camera.PictureCallback {

// ------------------------------- Class Variables -------------------------------

    public static final String TAG = CameraFragment.class.getSimpleName();

// ------------------------------- Instance Variables -------------------------------

    @BindView(R.id.change_camera)
    protected ImageView change_camera;

    @BindView(R.id.camera_preview_view)
    protected SquareCameraPreview mPreviewView;

    @BindView(R.id.frame_list)
    protected TwoWayGridView frame_list;

    @BindView(R.id.cover_top_view)
    protected View cover_top_view;

    @BindView(R.id.cover_bottom_view)
    protected View cover_bottom_view;

    @BindView(R.id.flash_icon)
    protected ImageView flash_icon;

    @BindView(R.id.capture_image_button)
    protected ImageView capture_image_button;

    @BindView(R.id.back)
    protected ImageView back;

    @BindView(R.id.frame)
    protected ImageView frame;

    /**
     * Null whenever the camera is closed. The camera calls here check it first, and onResume uses
     * null to decide whether to reopen.
     */
    private Camera camera;
    /**
     * Holds a CameraInfo facing constant. The change_camera button toggles it, and it is saved
     * under camera_id.
     */
    private int cameraId;
    /**
     * Set in surfaceCreated and later passed to setPreviewDisplay in startPreview.
     */
    private SurfaceHolder surfaceHolder;
    private ImageParameters imageParameters;
    private OrientationListener orientationListener;
    /**
     * Cycled auto, on, off by the flash button. It is read from FlashModeStore or saved state, and
     * written back to FlashModeStore in onStop.
     */
    private String flashMode;
    /**
     * Uses the looper of the thread that builds the fragment. It runs the deferred camera reopen
     * and the frame-list updates, and release clears it.
     */
    private final Handler handler = new Handler();
    private final BitmapLoader bitmapLoader = new BitmapLoader();

    /**
     * Sent to SavePhotoFragment; onPictureTaken sets it from the preview view or to 1280x960.
     */
    private int previewWidth = 0;
    private int previewHeight = 0;
    /**
     * False between the shutter and onPictureTaken, and whenever the preview is stopped, so
     * takePicture does nothing then.
     */
    private boolean canCapture = false;
    /**
     * Image url of the chosen frame. Empty means no frame is selected, and then capture skips the
     * download check.
     */
    private String selectedUrl = "";
    private FrameListLoader frameListLoader;
    private GenListFrameItem frameItem;

    private DataAdapter frameAdapter;
    /**
     * Serves as the Comparator that orders the supported sizes before findBestSize scans them.
     */
    private CaptureState captureState = new CaptureState();
    private DownloadManager downloadManager;

// ------------------------------- Methods -------------------------------
    private int defaultCameraId() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * Returns the front camera when the device declares one, else the back camera. On a back-only
     * device the toggle therefore stays on the back camera.
     */
    private int getPreferredCameraId() {
        PackageManager packageManager = getActivity().getPackageManager();
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        return defaultCameraId();
    }

    /**
     * Runs once, after the first layout. With an empty shared list it asks the loader, whose
     * callback then runs startFrameUpdate; otherwise it shows the existing list without reloading.
     */
    private void checkFrames() {
        if (getFrameList().size() == 0) {
            frameListLoader.load(false);
        } else {
            startFrameUpdate();
        }
    }

    private void setCanCapture(boolean canCapture) {
        this.canCapture = canCapture;
    }

    private Camera.Size getBestPictureSize(Camera.Parameters param) {
        return findBestSize("BestPicture", param.getSupportedPictureSizes());
    }

    private Camera.Size getBestPreviewSize(Camera.Parameters param) {
        return findBestSize("BestPreview", param.getSupportedPreviewSizes());
    }

    /**
     * Picks the largest size with a 4:3 aspect ratio whose width does not exceed MAX_IMG_WIDTH,
     * falling back to the first size of the sorted list when none matches.
     *
     * @param sizeType label used in the log output
     * @param sizes List<Camera.Size>
     * @return the chosen size
     */
    private Camera.Size findBestSize(String sizeType, List<Camera.Size> sizes) {
        final int MAX_IMG_WIDTH = 2048;

        // The sort order decides which size becomes sizes.get(0) for the fallback. Because the
        // test below uses >=, among equal widths the later one in this order wins. The list is
        // reordered in place.
        Collections.sort(sizes, captureState);

        int max = sizes.size();
        float widthRatio;
        float heightRatio;
        Camera.Size bestSize = null;
        // Example: for 2592x1944, 1920x1080 and 1600x1200, 2592 is over the width cap, and
        // 1920x1080 gives 480 against 360 so it fails the ratio test. That leaves 1600x1200.
        for (int index = 0; index < max; index++) {
            Camera.Size size = sizes.get(index);
            Log.d(TAG, sizeType + " each index " + index + " size width " + size.width);
            Log.d(TAG, sizeType + " each index " + index + " size height " + size.height);
            widthRatio = AppUtils.divide(size.width, 4f);
            heightRatio = AppUtils.divide(size.height, 3f);
            boolean isRatio = (widthRatio == heightRatio);
            boolean bool1 = size.width <= MAX_IMG_WIDTH && (bestSize == null || size.width >= bestSize.width);
            boolean bool2 = bestSize != null && bestSize.width > MAX_IMG_WIDTH;

            if ((isRatio && bool1) && (!bool2)) {
                bestSize = size;
            }
        }

        if (bestSize == null) {
            Log.d(TAG, "cannot find the best camera size");
            return sizes.get(0);
        }

        return bestSize;
    }

    /**
     * Any mode other than on or off, including auto, shows the auto icon.
     */
    private void updateFlashIcon() {
        if (flashMode.equalsIgnoreCase("on")) {
            flash_icon.setImageResource(R.drawable.squarecamera__toggle_flash);
        } else if (flashMode.equalsIgnoreCase("off")) {
            flash_icon.setImageResource(R.drawable.squarecamera__flash_off);
        } else {
            flash_icon.setImageResource(R.drawable.squarecamera__auto);
        }
    }

    /**
     * On a fresh start the preview has no size until it is laid out. The work therefore waits for
     * one global-layout pass, then removes its own listener so it runs only once; checkFrames
     * starts from there too. On recreation the covers are sized straight from the restored
     * imageParameters.
     */
    private void setupLayout(Bundle savedInstanceState) {
        boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        imageParameters.c = isPortrait;
        if (savedInstanceState == null) {//第一次進入會走這裡
            ViewTreeObserver vto = mPreviewView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int width = mPreviewView.getWidth();
                    int height = mPreviewView.getHeight();
                    imageParameters.i = width;
                    imageParameters.h = height;
                    imageParameters.g = imageParameters.f = imageParameters.a();//設定相框高度
                    sizeCovers();
                    cover_top_view.requestLayout();
                    cover_bottom_view.requestLayout();
                    checkFrames();
                    ViewTreeObserver vto2 = mPreviewView.getViewTreeObserver();
                    vto2.removeOnGlobalLayoutListener(this);
                }
            });
        } else {
            sizeCovers();
        }
    }

    /**
     * Portrait sets the height of the top and bottom covers, otherwise their width, from values on
     * imageParameters. Editing LayoutParams alone does not relayout, so callers request layout as
     * the first-layout path does.
     */
    private void sizeCovers() {
        if (imageParameters.c()) {
            cover_top_view.getLayoutParams().height = imageParameters.f;
            cover_bottom_view.getLayoutParams().height = imageParameters.f;
        } else {
            cover_top_view.getLayoutParams().width = imageParameters.g;
            cover_bottom_view.getLayoutParams().width = imageParameters.g;
        }
    }

    /**
     * Converts the display rotation constant to degrees and combines it with the sensor
     * orientation. For a back camera mounted at 90 with the display at ROTATION_0, (90 - 0 + 360)
     * % 360 = 90. For a front camera at 270, (270 + 0) % 360 = 270, then (360 - 270) % 360 = 90;
     * the second step offsets the mirrored front preview. Both values are stored on
     * imageParameters even with no open camera.
     */
    private void configureDisplayOrientation() {
        Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        int screenOrientationDegrees = getActivity().getWindowManager().getDefaultDisplay().getRotation();

        int orientation = 0;
        switch (screenOrientationDegrees) {
            case Surface.ROTATION_0:
                orientation = 0;
                break;

            case Surface.ROTATION_90:
                orientation = 90;
                break;

            case Surface.ROTATION_180:
                orientation = 180;
                break;

            case Surface.ROTATION_270:
                orientation = 270;
                break;
        }

        int previewOrientationDegrees;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            previewOrientationDegrees = (cameraInfo.orientation + orientation) % 360;
            previewOrientationDegrees = (360 - previewOrientationDegrees) % 360;
        } else {
            previewOrientationDegrees = (cameraInfo.orientation - orientation + 360) % 360;
        }

        imageParameters.d = previewOrientationDegrees;
        imageParameters.e = orientation;
        if (camera != null) {
            camera.setDisplayOrientation(previewOrientationDegrees);
        }
    }

    /**
     * A failure, such as the camera already being in use, is only logged and the camera field is
     * not reassigned. Callers carry on, and startPreview then skips the camera calls.
     */
    private void openCamera(int cameraId) {
        try {
            camera = Camera.open(cameraId);
            if (camera != null) {
                mPreviewView.setCamera(camera);
            }
        } catch (Exception e) {
            Log.d(TAG, "Can't open camera with id " + cameraId);
            e.printStackTrace();
        }
    }

    /**
     * Reads, edits and writes back the whole parameter set. It runs on each preview start and
     * after each flash toggle, so the sizes are picked again every time.
     */
    private void setupCamera() {
        if (camera != null) {
            Camera.Parameters param = camera.getParameters();

            Camera.Size bestPreviewSize = getBestPreviewSize(param);
            Camera.Size bestPictureSize = getBestPictureSize(param);

            Logger.debug(TAG + " setupCamera bestPreviewSize.width " + bestPreviewSize.width);
            Logger.debug(TAG + " setupCamera bestPreviewSize.height " + bestPreviewSize.height);

            Logger.debug(TAG + " setupCamera bestPictureSize.width " + bestPictureSize.width);
            Logger.debug(TAG + " setupCamera bestPreviewSize.height " + bestPictureSize.height);

            param.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
            param.setPictureSize(bestPictureSize.width, bestPictureSize.height);


            // Continuous-picture focus is set only where the device supports it, since
            // setParameters rejects unsupported values.
            if (param.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                param.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // The flash mode likewise, so a camera without a flash keeps its default.
            List<String> flashModes = param.getSupportedFlashModes();
            if (flashModes != null && flashModes.contains(flashMode)) {
                param.setFlashMode(flashMode);
            }
            camera.setParameters(param);
        }
    }

    /**
     * The current camera is released before cameraId is opened, because an open camera cannot be
     * opened twice. The camera toggle and onResume both use this.
     */
    private void reopenCamera() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
        openCamera(cameraId);
        startPreview();
    }

    /**
     * Order matters: orientation, then parameters, then display and preview. Capture and focus
     * readiness are enabled even when camera is null, but an IOException from setPreviewDisplay
     * skips them.
     */
    private void startPreview() {
        configureDisplayOrientation();
        setupCamera();
        try {
            if (camera != null) {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            }
            setCanCapture(true);
            setFocusReady(true);
        } catch (IOException e) {
            Log.d(TAG, "Can't start camera preview due to IOException " + e);
            e.printStackTrace();
        }
    }

    /**
     * Capture and focus flags are cleared before the preview stops, and the preview view is
     * detached from the camera.
     */
    private void stopPreview() {
        setCanCapture(false);
        setFocusReady(false);
        if (camera != null) {
            camera.stopPreview();
        }
        mPreviewView.setCamera(null);
    }

    private void setFocusReady(boolean isFocusReady) {
        if (mPreviewView != null) {
            mPreviewView.setIsFocusReady(isFocusReady);
        }
    }

    /**
     * canCapture is cleared first, so repeated taps do nothing until onPictureTaken sets it again.
     * The orientation is remembered now for getJpegRotation. Autofocus is cancelled before the
     * shot, and only the JPEG callback is registered.
     */
    private void takePicture() {
        if (canCapture) {
            setCanCapture(false);
            orientationListener.rememberOrientation();
            if (camera != null) {
                camera.cancelAutoFocus();
                camera.takePicture(null, null, null, CameraFragment.this);
            }
        }
    }

    /**
     * A back camera at 90 with a remembered orientation of 90 gives (90 + 90) % 360 = 180. A front
     * camera at 270 with 90 gives (270 - 90 + 360) % 360 = 180.
     */
    private int getJpegRotation() {
        int rotation = orientationListener.getRememberedOrientation();
        int result = 0;

        // CameraInfo.Orientation is the angle relative to the natural position of the device
        // in clockwise rotation (angle that is used in device orientation)
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation - rotation + 360) % 360;
        } else {  // Back-facing camera
            result = (info.orientation + rotation) % 360;
        }

        return result;
    }

    /**
     * White, 1dp, stroke-only paint that outlines the frame bitmaps.
     */
    private Paint createStrokePaint() {
        Paint paint = new Paint(Paint.DITHER_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(AppUtils.dpToPx(BaseApplication.getAppContext(), 1f));
        paint.setStyle(Paint.Style.STROKE);
        paint.setDither(true);
        return paint;
    }

    /**
     * An empty url shows the blank outlined frame instead. Otherwise the file loader fetches the
     * image. When a cache file is present, it is decoded through bitmapLoader, outlined with the
     * stroke paint and shown in the frame view, and requests for that url are cancelled. Errors
     * are only logged, so the previous frame stays on screen.
     */
    private void loadFrameImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            downloadManager.getFileLoader().get(url, new FileLoader.FileLoaderListener() {
                @Override
                public void preLoadData() {
                }

                @Override
                public void onErrorResponse(VolleyError e) {
                    AppUtils.logError(e);
                }

                @Override
                public void onResponse(FileLoader.FileLoaderContainer response, boolean isImmediate) {
                    if (response.getCacheFile() != null) {
                        Bitmap output = bitmapLoader.loadBitmap(response.getCacheFile().getPath(), 1024, 768, true);
                        if (output != null) {
                            RectF r = new RectF(0, 0, (float) output.getWidth(), (float) output.getHeight());
                            Canvas canvas = new Canvas(output);
                            canvas.drawBitmap(output, 0, 0, null);
                            canvas.drawRect(r, createStrokePaint());
                            Reference<Bitmap> bmpRef = new WeakReference<>(output);
                            frame.setImageBitmap(null);
                            frame.setImageBitmap(bmpRef.get());
                            bmpRef.clear();
                        }
                        downloadManager.getRequestQueue().cancelAll(response.getRequestUrl());
                    }
                }
            });
        } else {
            showEmptyFrame();
        }
    }

    /**
     * Posted to the frame view so the bitmap is set from that view's queue; the runnable then
     * removes itself.
     */
    private void showEmptyFrame() {
        frame.post(new Runnable() {
            @Override
            public void run() {
                Reference<Bitmap> frameRef = new WeakReference<>(createEmptyBitmap());
                frame.setImageBitmap(null);
                frame.setImageBitmap(frameRef.get());
                frameRef.clear();
                frame.removeCallbacks(this);
            }
        });
    }

    /**
     * A new 768x1024 ARGB_8888 bitmap starts transparent, so only the white outline is visible.
     */
    private Bitmap createEmptyBitmap() {
        RectF r = new RectF(0, 0, (float) (768), (float) (1024));
        Bitmap frame = Bitmap.createBitmap((int) r.width(), (int) r.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        canvas.drawRect(r, createStrokePaint());
        return frame;
    }

    /**
     * Runs on the handler once frames are available. Loader results fill the activity's list only
     * while it is still empty. Either way the selection resets to no frame and the adapter gets
     * the shared list. When neither source has items, the adapter is left as it is. The loading
     * indicator is cancelled in every case.
     */
    private final Runnable updateFramesTask = new Runnable() {
        @Override
        public void run() {
            if (AppUtils.isNotEmpty(frameListLoader.getResults())) {
                ((CameraActivity) getActivity()).initFrameItems(frameListLoader.getResults());
                selectedUrl = "";
                frameAdapter.setArrayList(getFrameList());
                frameAdapter.notifyDataSetChanged();
            } else {
                if (AppUtils.isNotEmpty(getFrameList())) {
                    selectedUrl = "";
                    frameAdapter.setArrayList(getFrameList());
                    frameAdapter.notifyDataSetChanged();
                }
            }
            cancelLoading();
            handler.removeCallbacks(this);
        }
    };

    /**
     * Shows the loading indicator; the posted updateFramesTask hides it.
     */
    private void startFrameUpdate() {
        showLoading();
        handler.post(updateFramesTask);
    }

    private final SafeClickListener clickListener = new SafeClickListener(getActivity()) {

        @Override
        protected void onSafeClick(View view) {
            markClicked();
            int id = view.getId();
            // From the front camera this goes to the back camera; from any other id it goes to the
            // front camera when one exists. The camera is then reopened with the new id.
            if (id == R.id.change_camera) {
                if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = defaultCameraId();
                } else {
                    cameraId = getPreferredCameraId();
                }
                reopenCamera();
            } else if (id == R.id.flash_icon) {
                // Cycles auto, on, off, then back to auto; an unrecognised value stays as it is.
                // setupCamera applies the new mode at once and leaves it out when the device does
                // not support it.
                if (flashMode.equalsIgnoreCase("auto")) {
                    flashMode = "on";
                } else if (flashMode.equalsIgnoreCase("on")) {
                    flashMode = "off";
                } else if (flashMode.equalsIgnoreCase("off")) {
                    flashMode = "auto";
                }
                updateFlashIcon();
                setupCamera();
            } else if (id == R.id.back) {
                // goBack runs before finish, the same order as CameraActivity's back-key path.
                goBack();
                getActivity().finish();
            } else if (id == R.id.capture_image_button) {
                // Capture goes ahead when no frame is selected or the selected frame is already
                // downloaded. Otherwise a notice is shown and no picture is taken.
                if (!(TextUtils.isEmpty(selectedUrl) || DownloadManager.isDownloaded(selectedUrl))) {
                    DialogUtils.showMessage(getActivity(), getString(R.string.btn_text_notice), "相片框尚未下載完全!");
                    return;
                }
                takePicture();
            }
        }
    };
// ------------------------------- Interfaces -------------------------------

// ---------- Override PictureCallback ----------

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        // Rotation uses the orientation remembered at shutter time. The preview view's own size is
        // sent only when it is larger than 1024x768 in both directions: 1080x1440 passes, while
        // 1024x1366 falls back to 1280x960. SavePhotoFragment is then placed in R.id.content, and
        // capture is re-enabled.
        int rotation = getJpegRotation();
        mPreviewView.measure(0, 0);
        if (mPreviewView.getWidth() > 1024 && mPreviewView.getHeight() > 768) {
            mPreviewView.measure(0, 0);
            previewWidth = mPreviewView.getWidth();
            previewHeight = mPreviewView.getHeight();
        } else {
            previewWidth = 1280;
            previewHeight = 960;
        }
        BaseFragment savePhotoFragment = SavePhotoFragment.newInstance(data, rotation, previewWidth, previewHeight, imageParameters.b(), selectedUrl);
        ((CameraActivity) getActivity()).replaceFragment(R.id.content, savePhotoFragment);
        setCanCapture(true);
    }

// ---------- Override SurfaceHolder.Callback ----------

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * The camera needs the surface before it can preview, so it is opened here. surfaceChanged and
     * surfaceDestroyed do nothing; onStop handles teardown.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        openCamera(cameraId);
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

// ---------- Override Fragment ----------

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Binds the views and builds the frame grid adapter, item-click handling and loader. The
        // loader must exist before the first layout pass calls checkFrames. The method ends by
        // showing the blank frame.
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        unbinder = ButterKnife.bind(this, view);

        downloadManager = new DownloadManager();

        frameItem = new GenListFrameItem(getActivity());
        frameItem.setDisplayMode(FrameListType.FRAME);
        frameAdapter = new DataAdapter(getActivity(), frameItem);
        frame_list.setAdapter(frameAdapter);
        final CameraFragment fragment = this;
        frameItem.setItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps at a position beyond the shared list, or on an empty list, show the blank
                // frame and leave selectedUrl unchanged.
                if (AppUtils.isNotEmpty(fragment.getFrameList()) && position < fragment.getFrameList().size()) {
                    EricCameraIConlistResult item = (EricCameraIConlistResult) fragment.getFrameList().get(position);
                    fragment.selectedUrl = item.imgurl;
                    fragment.loadFrameImage(selectedUrl);
                } else {
                    fragment.showEmptyFrame();
                }
                if(AppUtils.isNotNull(frame_list)) {
                    ((DataAdapter)frame_list.getAdapter()).notifyDataSetChanged();
                }
            }
        });

        // Each completed load runs startFrameUpdate, which copies the results into the shared
        // list.
        frameListLoader = new FrameListLoader(fragment, new FrameListLoader.LoadedCallback() {
            @Override
            public void onLoaded(EricCameraResult data) {
                fragment.startFrameUpdate();
            }
        });

        showEmptyFrame();
        return view;
    }

    /**
     * Reads the list held by the host, so the host must be CameraActivity or the cast fails.
     * initFrameItems fills the same list.
     */
    public ArrayList getFrameList() {
        return (((CameraActivity) getActivity())).getFrameItems();
    }

    public void clearFrame() {
        frame.setImageBitmap(null);
    }

    /**
     * Created here because it needs a Context. onViewCreated enables it and onStop disables it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        orientationListener = new OrientationListener(context);
    }

    /**
     * A fresh start uses the back camera and the stored flash mode. Recreation reads the keys
     * written in onSaveInstanceState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            cameraId = defaultCameraId();
            flashMode = FlashModeStore.getFlashMode(getActivity());
            imageParameters = new ImageParameters();
        } else {
            cameraId = savedInstanceState.getInt("camera_id");
            flashMode = savedInstanceState.getString("flash_mode");
            imageParameters = savedInstanceState.getParcelable("image_info");
        }
    }

    /**
     * These keys must match the ones onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("camera_id", cameraId);
        outState.putString("flash_mode", flashMode);
        outState.putParcelable("image_info", imageParameters);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only OK results are handled. Request code 1 only logs whether a uri came back; other codes
     * go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 1:
                    if (data != null) {
                        Uri imageUri = data.getData();
                        Logger.debug(TAG + " onActivityResult imageUri != null " + (imageUri != null));
                    }
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Runs after onAttach created the listener and onCreateView bound the views. Registering the
     * surface callback leads to surfaceCreated, which opens the camera.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orientationListener.enable();
        mPreviewView.getHolder().addCallback(this);
        setupLayout(savedInstanceState);
        change_camera.setOnClickListener(clickListener);
        flash_icon.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
        capture_image_button.setOnClickListener(clickListener);
        updateFlashIcon();
    }

    /**
     * Only acts when onStop has already released the camera. The reopen is posted to the handler,
     * so it runs after onResume returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (camera == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reopenCamera();
                    handler.removeCallbacks(this);
                }
            });
        }
    }

    /**
     * Releases the camera and stores the flash mode; onResume reopens the camera when the fragment
     * comes back.
     */
    @Override
    public void onStop() {
        orientationListener.disable();

        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }

        FlashModeStore.saveFlashMode(getActivity(), flashMode);

        super.onStop();
    }

// ---------- Override Fragment @END ----------

    @Override
    public void release() {
        super.release();
        handler.removeCallbacksAndMessages(null);
        frame.removeCallbacks(null);
        clearFrame();
        if (downloadManager != null && downloadManager.getRequestQueue() != null)
            downloadManager.getRequestQueue().stop();
    }

}// class
