/*
 * Downloads the two images named in the hosting activity's "GAME_CATE" extra. The before image is
 * shown as an overlay in the mask view, and the after image is turned into a colourable
 * DrawingView inside back_ground. Loading starts from a one-shot global layout listener set in
 * onViewCreated, so back_ground is measured before loadGameImages runs. loadImage's callback
 * routes each response by its request URL and records it in loadedFlags, hiding the loading
 * indicator once both are recorded. The host drives the game through setTargetColor, setEraseMode,
 * setEnableTouch and revert, and revert takes records from the shared MoveHistory singleton.
 */
package com.norvivel.baby.activity.game.drawing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileLoader;
import com.norvivel.baby.R;
import com.norvivel.baby.activity.game.view.DrawingView;
import com.norvivel.baby.framework.BaseFragment;
import com.norvivel.baby.http.api.response.EricGameCateResult;
import com.norvivel.baby.view.RecyclingImageView;

import java.lang.ref.WeakReference;

import app.api.DownloadManager;
import app.puzzle.MoveHistory;
import app.puzzle.MoveRecord;
import fill.ImageMemory;
import app.video.ui.BitmapLoader;
import util.AppUtils;
import util.FileUtils;
import util.Logger;

public class DrawingGameFragment extends BaseFragment {
    @BindView(R.id.back_ground)
    protected LinearLayout back_ground;
    @BindView(R.id.mask)
    protected RecyclingImageView mask;

    private String beforeUrl = "";
    private String afterUrl = "";

    /**
     * Keys are the before and after URLs once their file has been applied to the screen, so a size
     * of 2 means both images are showing; it is cleared only in onCreateView.
     */
    private final ArrayMap loadedFlags = new ArrayMap();

    private BitmapLoader bitmapLoader;

    private DrawingView drawingView;

    /**
     * Zero means no colour has been chosen yet, and showDrawing passes only non-zero values to a
     * new DrawingView, so Color.TRANSPARENT (0) is never forwarded from here.
     */
    private int targetColor = 0;
    /**
     * Pixels of exactly this colour are left untouched by maskPixels, like transparent and opaque
     * white pixels.
     */
    private int defaultColor = AppUtils.getColor(R.color.background_edit);

    /**
     * Created in onCreateView and stopped in onDestroyView; it supplies both the file loader used
     * by loadImage and the local path that a URL downloads to.
     */
    private DownloadManager resourceLoader;

    public View getBackGround() {
        return back_ground;
    }

    public View getMask() {
        return mask;
    }

    /**
     * True only when a file exists at the path the download manager maps afterUrl to, which is the
     * same path reloadAfterImage draws from.
     */
    public boolean isAfterImageReady() {
        return FileUtils.exists(resourceLoader.getDownloadPath(afterUrl));
    }

    public void loadImage(String url) {
        // A failed request logs the error and hides the loading indicator at once, even if the
        // other image is still pending.
        resourceLoader.getFileLoader().get(url, new FileLoader.FileLoaderListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logError(error);
                cancelLoading();
            }

            @Override
            public void onResponse(FileLoader.FileLoaderContainer response, boolean immediate) {
                // A null response or a missing cache file is dropped and leaves the loading
                // indicator up. Responses that arrive while the activity is finishing are
                // ignored as well.
                if (response != null && response.getCacheFile() != null && !getActivity().isFinishing()) {
                    // Matching on the request URL lets the two requests finish in either order; a
                    // response for any other URL is neither shown nor counted.
                    if (beforeUrl.equals(response.getRequestUrl())) {
                        DrawingGameFragment.this.setMaskImage(response.getCacheFile().getPath());
                        loadedFlags.put(beforeUrl, true);
                    } else if (afterUrl.equals(response.getRequestUrl())) {
                        DrawingGameFragment.this.showDrawing(response.getCacheFile().getPath());
                        loadedFlags.put(afterUrl, true);
                    }

                    // Checked after every response, so whichever image arrives second hides the
                    // loading indicator that loadGameImages showed.
                    if (loadedFlags.size() == 2) {
                        cancelLoading();
                    }
                }
            }

            @Override
            public void preLoadData() {
            }
        });
    }

    /**
     * 從data中取得URL，並且重置LinearLayout以佈置Drawing
     */
    private void loadGameImages() {
        showLoading();
        if (!AppUtils.isActivityValid(getActivity())) {
            return;
        }
        // "GAME_CATE" is the same key DrawingGameMenuActivity uses when it starts the game for a
        // tapped category; beforeurl and afterurl come from that object.
        EricGameCateResult log = getActivity().getIntent().getExtras().getParcelable("GAME_CATE");
        beforeUrl = log.beforeurl;
        afterUrl = log.afterurl;
        // Both requests are issued back to back without waiting; loadedFlags tracks which of them
        // has arrived.
        loadImage(beforeUrl);
        loadImage(afterUrl);

        // 畫面準備好後手動Measure一下View的長與寬
        back_ground.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * 清除已載入的檔案名稱資料
     */
    private void clearLoadedFlags() {
        loadedFlags.clear();
    }

    /**
     * 把畫面上非透明、白色及背景色的像素塗成黑色
     */
    private void maskPixels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelSize = width * height;
        int pixels[] = new int[pixelSize];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int color;
        for (int i = 0; i < pixelSize; i++) {
            color = pixels[i];
            if (color == Color.TRANSPARENT || color == 0xFFFFFFFF || color == defaultColor) {
                continue;
            }
            pixels[i] = 0xFF000000;
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /**
     * 設定遮罩圖
     *
     * @param path 遮罩圖路徑
     */
    public void setMaskImage(String path) {
        Bitmap bitmap = bitmapLoader.loadBitmap(path);
        // The bitmap is applied only while the image view is empty, so once a mask is set, later
        // before-image responses do not replace it.
        if (mask.getDrawable() == null) {
            mask.setImageBitmap(bitmap);
        }
        new WeakReference<>(bitmap).clear();
    }

    public void setTargetColor(int color) {
        // Stored even when no DrawingView exists yet, so showDrawing can apply it to the view it
        // builds later.
        targetColor = color;

        if (drawingView != null) {
            drawingView.setTargetColor(color);
        }
    }

    public void setEnableTouch(boolean enable) {
        drawingView.setEnableTouch(enable);
    }

    public void setEraseMode(boolean eraserMode) {
        if (drawingView != null) {
            drawingView.setEraseMode(eraserMode);
        }
    }

    /**
     * 還原上一個塗上去的顏色
     */
    public void revert() {
        if (drawingView != null) {
            MoveRecord moveRecord = MoveHistory.getInstance().pollLast();
            Logger.debug(TAG, " setRevert log != null " + (moveRecord != null));
            if (moveRecord != null) {
                drawingView.revertColor(moveRecord);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.framgent_game_drawing, container, false);
        // 綁定View
        unbinder = ButterKnife.bind(this, view);
        // 圖片載入的助手
        bitmapLoader = new BitmapLoader();
        // 資源下載助手
        resourceLoader = new DownloadManager();
        // Resets the arrival record so a recreated view waits for both images again before hiding
        // the loading indicator.
        clearLoadedFlags();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 將圖片釋放
        ImageMemory.clear();

        // Stopping the download manager here ends pending loads together with the view that would
        // receive them.
        resourceLoader.stop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 確定LinearLayout背景圖的大小已經確定了
        back_ground.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        back_ground.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                        loadGameImages();

                        // Global layout fires on every layout pass; removing the listener after
                        // the first call loads the images only once per view.
                        back_ground.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
    }

    /**
     * 重新載入已繪得的圖片
     */
    public void reloadAfterImage() {
        // Rebuilds the drawing from the already downloaded file without a new request; because it
        // goes through showDrawing, all colouring and the move history are discarded.
        showDrawing(resourceLoader.getDownloadPath(afterUrl));
    }

    /**
     * 以圖片建立可著色的畫面
     *
     * @param path 繪得的圖片路徑
     */
    public void showDrawing(String path) {
        // 釋放先前的圖片
        ImageMemory.clear();

        // The file is decoded anew on each call and then masked, so no colouring from an earlier
        // view carries over.
        Bitmap bitmap = bitmapLoader.loadBitmap(path, true);
        maskPixels(bitmap);

        // back_ground holds only one DrawingView; any earlier one is removed before the new one is
        // added.
        back_ground.removeAllViews();
        drawingView = new DrawingView(getActivity(), back_ground, bitmap);
        back_ground.addView(drawingView);

        if (targetColor != 0) {
            drawingView.setTargetColor(targetColor);
        }

        new WeakReference<>(bitmap).clear();

        // Records describe the replaced view, so the shared history is emptied each time a new
        // drawing is built.
        MoveHistory.getInstance().clearIfNotEmpty();
    }
}
