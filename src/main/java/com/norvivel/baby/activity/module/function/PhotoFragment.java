/*
 * Shows one image in a zoomable ImageView and lets the user save a copy of it to the public
 * Pictures/PhotoAlbum folder. onCreateView reads the image path from the host activity's intent
 * and creates the zoom controller. Each onResume then loads the image, through the shared Volley
 * image cache for http or ftp addresses and through BitmapLoader for local paths. Touch events
 * feed the MatrixZoomController, and its matrix is reapplied to the view. Saving runs saveTask on
 * TaskRunner and keeps it in pendingTasks under key 0 so it can be cancelled; the outcome comes
 * back to the UI thread through mainHandler.
 */
package com.norvivel.baby.activity.module.function;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norvivel.baby.R;
import com.norvivel.baby.framework.BaseFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import app.animation.ImageCacheManager;

import app.effect.MediaStoreHelper;

import util.AppUtils;
import util.DateUtils;
import util.FileUtils;
import util.Logger;
import util.TaskRunner;

import app.video.ui.BitmapLoader;
import app.video.ui.MatrixZoomController;
import app.video.ui.ViewUtils;

/**
 * 圖片介面
 *
 */
public class PhotoFragment extends BaseFragment {

    /**
     * Binding UI
     * */
    @BindView(R.id.img_photo)
    protected ImageView photo;

    @BindView(R.id.btn_back)
    protected ImageView back;

    @BindView(R.id.btn_save)
    protected Button save;

    /**
     * Stays empty unless the intent carries IMAGE_PREVIEW_PATH_TAG. Both loading and saving read
     * it, and an empty value is treated as a local path.
     */
    private String filePath = "";
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment.
     * saveTask uses it to return its result to that thread.
     */
    private final Handler mainHandler = new Handler();

    /**
     * Created in loadIntentData, so it is null until onCreateView has run. showBitmap and the
     * touch listener both depend on it.
     */
    private MatrixZoomController imageMatrixHelper;
    private BitmapLoader bitmapLoader = new BitmapLoader();
    /**
     * Holds at most one entry, under key 0: the save task currently handed to TaskRunner.
     */
    private SparseArray pendingTasks = new SparseArray();

    public PhotoFragment() {
    }

    private final View.OnClickListener clickListener = v -> {
        // Repeated taps are suppressed before dispatching, so one tap cannot start two saves or
        // two back navigations.
        ViewUtils.preventDoubleClick(v);

        switch (v.getId()) {
            case R.id.btn_back:
                goBack();
                break;
            case R.id.btn_save:
                savePhoto();
                break;
        }
    };

    /**
     * 清除儲存的任務
     * */
    private void clearPendingTasks() {
        // Does nothing when no save is recorded. Otherwise it asks TaskRunner to cancel the task
        // and drops the entry, so a later save starts from an empty slot.
        if (pendingTasks.get(0) != null) {
            TaskRunner.cancel((Runnable) pendingTasks.get(0));
            pendingTasks.remove(0);
        }
    }

    /**
     * 載入 intent 資料
     * */
    private void loadIntentData() {
        //檢查 intent 資料
        if (AppUtils.hasExtras(getActivity().getIntent())) {
            Bundle mBundle = getActivity().getIntent().getExtras();
            // When the extras exist, the path comes from the activity's intent, not from fragment
            // arguments.
            filePath = mBundle.getString("IMAGE_PREVIEW_PATH_TAG");
        }

        // A new controller is made for every view creation and reset, so zoom state from an
        // earlier view is not carried into the new one.
        imageMatrixHelper = new MatrixZoomController(getActivity());
        imageMatrixHelper.reset();
    }

    /**
     * 載入圖片
     * */
    private void loadImage() {
        // The loading indicator is dismissed by whichever branch finishes: the error callback, a
        // non-null bitmap response, or the posted local load.
        showLoading();
        Logger.log("filePath: " + filePath);

        //檢查圖片網址
        if (isRemoteUrl(filePath)) {
            ImageCacheManager.getInstance().getImageLoader().get(filePath, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    //捕捉錯誤訊息
                    AppUtils.logError(error);
                    //直接關閉loading
                    cancelLoading();
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                    // Volley's ImageLoader can call onResponse first with a null bitmap while the
                    // download is still pending. Only a non-null bitmap shows the image and
                    // dismisses loading.
                    if (response.getBitmap() != null) {
                        showBitmap(response.getBitmap());
                        cancelLoading();
                    }
                }
            }, 0, 0);
        } else {
            // The local decode is posted to the view's queue, so it runs on the main thread after
            // the view is attached.
            photo.post(new Runnable() {
                public void run() {
                    Bitmap bitmap = bitmapLoader.loadBitmap(filePath);
                    showBitmap(bitmap);
                    cancelLoading();
                    photo.removeCallbacks(this);
                }
            });
        }
    }

    /**
     * 確認圖片網址
     * @param imageUrl - 圖片網址
     * */
    private boolean isRemoteUrl(String imageUrl) {
        // Any path beginning with "http" or "ftp" counts as remote. Everything else, including an
        // empty string, goes to the local-file branches in loadImage and saveTask.
        return imageUrl.startsWith("http") || imageUrl.startsWith("https") || imageUrl.startsWith("ftp");
    }

    /**
     * 展示圖片
     * @param bitmap
     * */
    private void showBitmap(final Bitmap bitmap) {

        // A null bitmap is ignored, which leaves the view empty. loadImage still dismisses loading
        // in the local case.
        if (bitmap != null) {
            //展示圖片
            photo.post(new Runnable() {
                // Posting gives the view a chance to be laid out first, so getWidth and getHeight
                // describe its real size. The controller uses those sizes together with the bitmap
                // size to build the initial matrix.
                public void run() {
                    photo.setImageBitmap(bitmap);
                    photo.measure(0, 0);
                    imageMatrixHelper.setViewAndImageSize(bitmap.getWidth(), bitmap.getHeight(), photo.getWidth(), photo.getHeight());
                    photo.setImageMatrix(imageMatrixHelper.getImageMatrix());
                    photo.removeCallbacks(this);
                }
            });
        }
    }

    /**
     * 儲存照片
     * */
    private void savePhoto() {
        showLoading();
        // Any earlier save is cancelled before the same saveTask instance is started again and
        // recorded under key 0.
        clearPendingTasks();

        TaskRunner.execute(saveTask);
        pendingTasks.put(0, saveTask);
    }

    /**
     * 儲存的動作
     * */
    private final Runnable saveTask = new Runnable() {
        // These fields live on the single shared Runnable, so every run overwrites the values from
        // the previous run.
        private boolean saveSucceeded = true;
        private File saveImageFile;

        public void run() {
            // The flag from an earlier failed run must not carry over.
            saveSucceeded = true;
            //設定檔案名稱
            String date = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH_mm_ss");
            // The file name is the current time at one-second resolution plus ".jpg". Two saves
            // within the same second therefore name the same file.
            final String name = date + ".jpg";
            // The target folder is PhotoAlbum under the public Pictures directory, created with
            // its parents when it is absent.
            final File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/PhotoAlbum/");

            if (!path.exists()) {
                path.mkdirs();
            }

            //建立儲存的檔案
            saveImageFile = new File(path, name);

            try {
                //從網路載入圖片時
                if (isRemoteUrl(filePath)) {
                    //取得網路連線
                    URLConnection connection = new URL(filePath).openConnection();
                    OutputStream outputStream = new FileOutputStream(saveImageFile);
                    byte[] buffer = new byte[1024];
                    int count;
                    while ((count = connection.getInputStream().read(buffer)) > 0) {
                        outputStream.write(buffer, 0, count);
                    }
                    // turn off URLConnection; an ftp connection is not HTTP and has no disconnect
                    if (connection instanceof HttpURLConnection) {
                        ((HttpURLConnection) connection).disconnect();
                    }
                    outputStream.close();
                } else {
                    //儲存圖片檔案
                    File source = new File(filePath);
                    Logger.log("copyFile, source: " + source + ", saveImageFile: " + saveImageFile.getPath());
                    FileUtils.copyFile(source, saveImageFile);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any IOException from either branch marks the run as failed. The result is still
                // posted to the UI thread below.
                saveSucceeded = false;
            }

            // The loading indicator, media-store registration and Toast are handled on the
            // handler's thread, not on the TaskRunner thread.
            mainHandler.post(new Runnable() {
                public void run() {
                    // The screen may be left before the save ends; a detached fragment has no
                    // resources or activity for the message.
                    if (!isAdded()) {
                        return;
                    }
                    if (saveSucceeded) { // 成功時
                        // The saved file is registered with the media store under the album-name
                        // string resource, so it becomes visible in the device's galleries.
                        MediaStoreHelper.addImageWithSource(saveImageFile, saveImageFile.getName(), getString(R.string.album_name_with_time), "");
                        //關閉loading
                        cancelLoading();
                        //show msg
                        Toast.makeText(getActivity(), R.string.msg_save_photo, Toast.LENGTH_SHORT).show();
                    } else { // 失敗時
                        cancelLoading();
                        Toast.makeText(getActivity(), R.string.msg_save_photo_failed, Toast.LENGTH_SHORT).show();
                    }
                    // Once the outcome has been reported, the finished task is dropped from
                    // pendingTasks.
                    clearPendingTasks();
                    mainHandler.removeCallbacks(this);
                }
            });
        }
    };

    /**
     * 監聽器綁定
     * */
    private void bindListeners() {
        // Every touch event is consumed. The listener hands it to the zoom controller, applies the
        // updated matrix and redraws.
        photo.setOnTouchListener((v, event) -> {
            imageMatrixHelper.onTouchEvent(event);
            photo.setImageMatrix(imageMatrixHelper.getImageMatrix());
            photo.invalidate();
            return true;
        });

        save.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo, container, false);
        // The unbinder is kept on BaseFragment, which is expected to release these bindings.
        unbinder = ButterKnife.bind(this, view);

        // This creates imageMatrixHelper, which must exist before onResume calls loadImage and
        // before any touch reaches the listener.
        loadIntentData();
        bindListeners();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the view goes away, the loading indicator is dismissed and TaskRunner is asked to
        // cancel any save still recorded.
        cancelLoading();
        clearPendingTasks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The image is reloaded on every resume, not only on the first one.
        loadImage();
    }
}
