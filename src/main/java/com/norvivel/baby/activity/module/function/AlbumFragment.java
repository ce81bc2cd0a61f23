/*
 * Shows one picture from either a local file path or a remote URL. The caller must call
 * setFilePath before the first layout pass. onCreateView creates the bitmap decoder, the download
 * manager and the matrix helper, then registers a one-shot layout listener that calls loadPhoto
 * once the view has a real size. A remote path is fetched through the download manager's file
 * loader and its cached file is decoded; a local path is decoded on a runnable posted to the image
 * view. Every branch of loadPhoto ends in cancelLoading, and onDestroyView stops the download
 * manager.
 */
package com.norvivel.baby.activity.module.function;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileLoader;
import com.norvivel.baby.R;
import com.norvivel.baby.framework.BaseFragment;
import com.norvivel.baby.view.RecyclingImageView;

import java.io.File;
import java.lang.ref.WeakReference;

import app.api.DownloadManager;

import app.video.ui.BitmapLoader;
import app.video.ui.MatrixZoomController;

import util.AppUtils;
import util.Logger;

public class AlbumFragment extends BaseFragment {

    /**
     * Starts empty and is read when the first layout pass fires loadPhoto, so setFilePath must
     * come before that pass.
     */
    private String filePath = "";

    @BindView(R.id.photo)
    protected RecyclingImageView photo;

    private DownloadManager fileLoader;


    private BitmapLoader bitmapDecoder;
    private MatrixZoomController matrixHelper;

    /**
     * Decodes the file through bitmapDecoder and does nothing if decoding returns null. The matrix
     * is set up from the bitmap and view sizes before the bitmap is shown, so the first frame is
     * already drawn with the right transform.
     */
    private void showBitmap(File file) {
        Bitmap bitmap = bitmapDecoder.loadBitmap(file.getPath());

        if (bitmap != null) {
            photo.measure(0, 0);
            // The order of arguments is image width, image height, then view width, view height.
            matrixHelper.setViewAndImageSize(bitmap.getWidth(), bitmap.getHeight(), photo.getWidth(), photo.getHeight());
            photo.setImageMatrix(matrixHelper.getImageMatrix());

            WeakReference<Bitmap> reference = new WeakReference<>(bitmap);
            photo.setImageBitmap(null);
            photo.setImageBitmap(reference.get());
            reference.clear();
        }
    }

    /**
     * The listener removes itself after its first call, so loadPhoto runs once per registration
     * and later layout passes do not reload the picture.
     */
    private void waitForLayout() {
        photo.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                loadPhoto();
                photo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }


    private boolean isRemoteUrl(String path) {
        return path.startsWith("http") || path.startsWith("https") || path.startsWith("ftp");
    }

    /**
     * The non-null branch is posted to the view's queue, so decoding and applying the matrix run
     * on the UI thread after any pending layout.
     */
    private void showFile (final File file) {
        if (file != null) {
            photo.post(new Runnable() {
                @Override
                public void run() {
                    showBitmap(file);
                    cancelLoading();
                    // The running runnable has already left the queue, so this only drops other
                    // queued copies of it.
                    photo.removeCallbacks(this);
                }
            });
        } else {
            photo.setImageResource(R.drawable.transparent_bg);
            cancelLoading();
        }
    }

    private void prepareViews() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album, container, false);
        unbinder = ButterKnife.bind(AlbumFragment.this, view);

        bitmapDecoder = new BitmapLoader();
        fileLoader = new DownloadManager();
        matrixHelper = new MatrixZoomController(getActivity());
        // Resets the helper before its first use in showBitmap.
        matrixHelper.reset();

        waitForLayout();

        prepareViews();
        return view;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelLoading();
        // Stops the download manager created in onCreateView.
        fileLoader.stop();
    }



    public void loadPhoto() {
        showLoading();

        Logger.log(TAG + " filePath: " + filePath);
        Logger.log(TAG + " isFromServer " + isRemoteUrl(filePath));
        if (isRemoteUrl(filePath)) {
            fileLoader.getFileLoader().get(filePath, new FileLoader.FileLoaderListener() {
                @Override
                public void preLoadData() {

                }
                @Override
                public void onErrorResponse(VolleyError exception) {
                    AppUtils.logError(exception);
                    cancelLoading();
                }

                @Override
                public void onResponse(FileLoader.FileLoaderContainer response, boolean isImmediate) {

                    // A response without a cache file shows nothing, but the loading indicator is
                    // cancelled either way.
                    if (response.getCacheFile() != null) {
                        showBitmap(response.getCacheFile());
                    }

                    cancelLoading();
                }
            });
        } else {
            File file = new File(filePath);
            showFile(file);
        }
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
