/*
 * Builds the connect-the-dots play screen from the category passed in the host activity's intent.
 * Once the canvas has been laid out, it starts loading the background image and computes one
 * matrix that places both images. It then maps each stored position through that matrix and hands
 * the resulting screen points to the canvas as markers. The background arrives through an
 * asynchronous download, and the download manager is stopped in onDestroyView. The public commands
 * forward to the canvas only while it is visible, and showResult and refreshView show and hide the
 * overlay image.
 */
package com.norvivel.baby.activity.game.connection;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileLoader;
import com.norvivel.baby.R;
import com.norvivel.baby.activity.game.view.LineGameView;
import com.norvivel.baby.framework.BaseFragment;
import com.norvivel.baby.http.api.response.EricGameCateConnectionPosResult;
import com.norvivel.baby.http.api.response.EricGameCateResult;
import com.norvivel.baby.view.RecyclingImageView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.api.DownloadManager;

import app.puzzle.MarkerSize;
import app.puzzle.PointMarker;

import app.video.ui.BitmapLoader;
import app.video.ui.MatrixZoomController;

import app.effect.AnimationHelper;

import util.AppUtils;
import util.Logger;

public class LineGameFragment extends BaseFragment {

    @BindView(R.id.canvas)
    protected LineGameView canvas;
    @BindView(R.id.back_ground)
    protected RecyclingImageView back_ground;
    @BindView(R.id.animation)
    protected ImageView animation;

    /**
     * Supplies the base matrix that is shared by the background, the overlay and the marker
     * mapping, which keeps the dots aligned with the picture.
     */
    private MatrixZoomController zoomController;
    private BitmapLoader bitmapLoader;
    private DownloadManager downloadManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_lingame_playing_content, container, false);
        // Kept in the inherited unbinder field, so the bound views can later be released through
        // the generated binding.
        unbinder = ButterKnife.bind(this, view);
        bitmapLoader = new BitmapLoader();
        downloadManager = new DownloadManager();
        // Must run after binding and after the loaders exist, because initViews touches the canvas
        // and registers a layout callback that uses them.
        initViews();
        return view;
    }

    private void initViews() {
        zoomController = new MatrixZoomController(getActivity());
        zoomController.reset();
        // The host must be a LineGameActivity; any other activity makes this cast throw
        // ClassCastException.
        LineGameActivity gameActivity = ((LineGameActivity) getActivity());
        canvas.setListerner(gameActivity.getGameViewListener());
        // Board setup waits for the first layout pass so the views have real sizes, and the
        // listener removes itself so setup runs only once.
        canvas.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setupBoard();
                //noinspection deprecation
                canvas.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void setupBoard() {
        if (AppUtils.isActivityValid(getActivity())) {
            // The intent must carry a GAME_CATE extra; an intent with no extras makes getExtras()
            // return null and this line throw.
            final EricGameCateResult cateResult = getActivity().getIntent().getExtras().getParcelable("GAME_CATE");
            loadBackground(cateResult.beforeurl);
            back_ground.measure(0,0);
            // The first two sizes are fixed values, and the last two come from the background
            // view's current layout size.
            zoomController.setViewAndImageSize(780, 540, back_ground.getWidth(), back_ground.getHeight());
            back_ground.setImageMatrix(zoomController.getBaseMatrix());
            // The overlay uses the same matrix as the background, so the result animation lines up
            // with the picture.
            animation.setImageMatrix(zoomController.getBaseMatrix());
            SparseArray<PointMarker> markers = new SparseArray<>();
            for (int i = 0; i < cateResult.pos.length; i++) {
                final EricGameCateConnectionPosResult gameCateConnectionPosResult = cateResult.pos[i];
                // Coordinates arrive as strings, so a non-numeric x or y throws
                // NumberFormatException. For example, x "100" and y "50" under a matrix that
                // scales by 2 with no translation become (200, 100).
                float[] values = {Integer.parseInt(gameCateConnectionPosResult.x), Integer.parseInt(gameCateConnectionPosResult.y)};
                zoomController.getBaseMatrix().mapPoints(values);
                final Point point = new Point();
                // The cast truncates, so a mapped 200.7 becomes 200.
                point.x = (int) values[0];
                point.y = (int) values[1];
                // The array index serves as both the SparseArray key and the marker id, so markers
                // keep the order of the pos array.
                markers.put(i, new PointMarker(point, i));
            }
            canvas.setConnectionPoint(markers);
        }
    }

    public void loadBackground(String url) {
        Logger.debug(TAG, " initPhoto url " + url);
        downloadManager.getFileLoader().get(url, new FileLoader.FileLoaderListener() {

            @Override
            public void preLoadData() {
                //do nothing
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logError(error);
            }

            @Override
            public void onResponse(FileLoader.FileLoaderContainer response, boolean done) {
                // Skips the bitmap when there is no cache file or the activity is finishing or gone
                // (a reply can still arrive after the fragment is detached).
                if (response.getCacheFile() != null && getActivity() != null && !getActivity().isFinishing()) {
                    final Bitmap bitmap = bitmapLoader.loadBitmap(response.getCacheFile().getPath());
                    if (bitmap != null) {
                        final Reference<Bitmap> bitmapReference = new WeakReference<>(bitmap);
                        back_ground.setImageBitmap(bitmapReference.get());
                        bitmapReference.clear();
                    }
                }
            }
        });
    }

    /**
     * Every canvas command below goes through this check. That makes them no-ops after unbind,
     * when canvas is null, and after stopDrawing.
     */
    public boolean isCanvasVisible() {
        return canvas != null && canvas.getVisibility() == View.VISIBLE;
    }

    public void recover() {
        if (isCanvasVisible()) {
            canvas.resetGame();
        }
    }

    public void setPaintColor(int color) {
        if (isCanvasVisible()) {
            canvas.setColor(color);
        }
    }

    public void setMarkerSize(MarkerSize markerSize) {
        if (isCanvasVisible()) {
            canvas.setUpLineThickness(markerSize);
        }
    }

    public void clearLines() {
        if (isCanvasVisible()) {
            canvas.startLineGame();
        }
    }

    /**
     * GONE also disables recover, setPaintColor, setMarkerSize and clearLines from then on.
     */
    public void stopDrawing() {
        if (canvas != null) {
            canvas.setVisibility(View.GONE);
        }
    }

    public void showResult() {
        animation.setVisibility(View.VISIBLE);
        AnimationHelper.animate(animation, 100L);
    }

    public void refreshView() {
        // INVISIBLE keeps the overlay's layout space, whereas GONE would remove it; the view stays
        // ready for the next showResult.
        animation.setVisibility(View.INVISIBLE);
    }

    public ImageView getAnimationView() {
        return animation;
    }

    public ImageView getResultImage() {
        return back_ground;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the download manager that was created in onCreateView, now that the views it fills
        // are gone.
        downloadManager.stop();
    }
}
