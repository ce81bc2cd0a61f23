/*
 * Runs the connect-the-dots screen around a LineGameFragment placed in canvas_content, with tools
 * for undo, clearing, paint size, paint color, help and sharing. onCreate reads the game category
 * from the intent, builds the helpers and the color list, adds the fragment and may open the
 * tutorial. When the game view reports completion, the finished picture is downloaded, saved as a
 * JPEG and shown. The completed flag then lets the share dialog send it to Facebook or LINE. The
 * completed and loading flags are shared by the completion, share and exit paths.
 */
package com.norvivel.baby.activity.game.connection;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileLoader;
import com.norvivel.baby.R;
import com.norvivel.baby.activity.game.dialog.GameShareDialog;
import com.norvivel.baby.activity.game.view.LineGameView;
import com.norvivel.baby.activity.module.genitem.GenColorPanel;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.dialog.TutorialDialog;
import com.norvivel.baby.framework.JTabFragment;
import com.norvivel.baby.http.api.response.EricGameCateResult;
import com.norvivel.baby.view.RecyclingImageView;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import adapter.DataAdapter;

import app.api.DownloadManager;

import dialog.DialogUtils;

import app.effect.AnimationHelper;
import app.effect.DataLoader;
import app.effect.FacebookSharer;
import app.effect.PhotoSaver;

import app.puzzle.ColorItem;
import app.puzzle.DrawState;
import app.puzzle.MarkerSize;
import app.puzzle.PointMarker;

import share.ShareSource;

import util.AppUtils;
import util.FileUtils;
import util.PasswordValidator;
import util.StoragePaths;

import app.video.ui.BitmapLoader;
import app.video.ui.FrameAnimationDrawable;
import app.video.ui.ViewUtils;

/**
 * Connection - Game.
 */
@SuppressWarnings("unchecked")
public class LineGameActivity extends JTabFragment {

    @BindView(R.id.canvas_content) protected RelativeLayout canvas_content;
    @BindView(R.id.recover) protected RecyclingImageView recover;
    @BindView(R.id.delete) protected RecyclingImageView delete;
    @BindView(R.id.back) protected RecyclingImageView back;
    @BindView(R.id.eric_help) protected RecyclingImageView eric_help;
    @BindView(R.id.line_game_thick_paint_grouper) protected RadioGroup thick_paint_grouper;
    @BindView(R.id.line_game_small_paint_btn) protected RadioButton small_paint;
    @BindView(R.id.line_game_middle_paint_btn) protected RadioButton middle_paint;
    @BindView(R.id.line_game_big_paint_btn) protected RadioButton big_paint;
    @BindView(R.id.game_color_panel) protected ListView color_panel;

    private AnimationHelper viewHelper;

    private DownloadManager fileDownloader;
    private PhotoSaver shareManager;
    private FacebookSharer facebookShare;
    private TutorialDialog tutorialDialog;
    private BitmapLoader bitmapCache;
    private DataLoader gameRecorder;
    private GameShareDialog shareDialog;
    /**
     * Set when a share button is pressed, so that shareFileListener, which is called later once
     * the image is saved, knows where to send it.
     */
    private GameShareDialog.ShareType selectedShareTarget;
    /**
     * Read from the intent's GAME_CATE extra and left null when the intent has no extras. A null
     * value skips the pass and praise records and leaves the coin count at 0.
     */
    private EricGameCateResult gameCate;
    private DataAdapter colorPanelAdapter;
    private GenColorPanel colorPanel;
    /**
     * Holds ColorItem entries in the same order as the rows of color_panel.
     */
    private ArrayList colors;
    /**
     * Set only after the finished picture has been downloaded and saved; while it is empty,
     * Facebook and LINE sharing show a wait notice instead.
     */
    private String shareImagePath;

    /**
     * True once the finished picture is ready; it enables sharing and lets back leave without a
     * confirmation.
     */
    private boolean completed = false;
    /**
     * Keeps repeated completion reports from starting more than one download.
     */
    private boolean loading = false;

    private final Handler handler = new Handler();

    /**
     * Receives the results of the pass and praise records. Only a successful praise changes
     * anything: it switches the praise button off.
     */
    private final DataLoader.LoadListener recordListener = new DataLoader.LoadListener() {

        @Override
        public void onStart() {
        }

        @Override
        public void onResult(boolean success, DataLoader.ActionType type, String errorMessage) {

            if (success) {

                switch (type) {

                    case ConnectPraise:

                        shareDialog.setPraiseEnabled(false);
                        break;

                    default:
                        break;
                }
            }
        }
    };

    /**
     * Facebook and LINE first save the finished picture through shareManager, which calls
     * shareFileListener when it is done. Praise records a praise for the current game, and confirm
     * only closes the dialog.
     */
    private final GameShareDialog.ShareListener shareListener = new GameShareDialog.ShareListener() {

        @Override
        public void onShareAction(GameShareDialog.ShareType type, Dialog dialog) {

            selectedShareTarget = type;

            switch (type) {

                case FACEBOOK:
                case LINE:

                    if (getGameFragment() != null) {

                        // Both conditions are met only after a successful download in
                        // gameViewListener.
                        if (completed && !TextUtils.isEmpty(shareImagePath)) {

                            getGameFragment().stopDrawing();

                            // Save the share image; shareFileListener receives the result.
                            shareManager.startScreenshot(
                                    getGameFragment().getResultImage(),
                                    shareImagePath,
                                    "123巧虎數字連線",
                                    "分享於我的巧虎APP---巧虎遊戲",
                                    ShareSource.ConnectionGame);

                        } else {

                            DialogUtils.showMessage(
                                    LineGameActivity.this,
                                    getString(R.string.dialog_notice_title),
                                    "完成圖片尚未下載完成，請耐心等候!!");
                        }
                    }
                    break;

                case PRAISE:

                    if (gameCate != null) {

                        gameRecorder.load(DataLoader.ActionType.ConnectPraise,
                                gameCate.gameID);
                    }
                    break;

                case CONFIRM:

                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Applies the checked button's marker size only while the fragment's canvas is visible;
     * otherwise the check changes but the pen stays the same.
     */
    private final RadioGroup.OnCheckedChangeListener paintSizeListener =
        new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (getGameFragment() != null) {

                    if (getGameFragment().isCanvasVisible()) {

                        if (checkedId == R.id.line_game_small_paint_btn) {

                            setPaintSize(MarkerSize.SMALL);

                        } else if (checkedId == R.id.line_game_middle_paint_btn) {

                            setPaintSize(MarkerSize.Middle);

                        } else if (checkedId == R.id.line_game_big_paint_btn) {

                            setPaintSize(MarkerSize.BIG);
                        }
                    }
                }
            }
        };

    private final AdapterView.OnItemClickListener levelItemClickListener =
        new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView parent,
                                    View view, int position, long id) {

                if (getGameFragment() != null) {

                    if (getGameFragment().isCanvasVisible()) {

                        // The position of a color_panel row indexes colors directly, because
                        // initView gave the adapter that same list.
                        ColorItem index = (ColorItem) colors.get(position);
                        getGameFragment().setPaintColor(index.getColor());
                    }
                }
            }
        };

    // Game completion callback from game fragment.
    private final LineGameView.LineGameListener gameViewListener = new LineGameView.LineGameListener() {

        @Override
        public void onPointClicked(PointMarker marker) {}

        @Override
        public void onGameCompleted(LineGameView lineGameView) {

            // Disable UI elements.
            recover.setOnClickListener(null);
            delete.setOnClickListener(null);

            // Record the pass.
            if (gameCate != null) {

                gameRecorder.load(DataLoader.ActionType.ConnectPass, gameCate.gameID);
            }

            // completed stays false until the picture is in hand. Because loading is set true at
            // the end of this method on every path, only the first report starts a download; the
            // error callback sets loading back to false so a later report can retry.
            completed = false;

            if (!loading) {

                if (getGameFragment() != null) {

                    getGameFragment().stopDrawing();

                    // Download the completed picture.
                    fileDownloader.getFileLoader().get(gameCate.afterurl, new FileLoader.FileLoaderListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                            completed = false;
                            loading = false;

                            DialogUtils.showMessage(
                                    LineGameActivity.this,
                                    getString(R.string.dialog_notice_title),
                                    "下載圖檔失敗，請檢查網路狀態");
                        }

                        @Override
                        public void onResponse(FileLoader.FileLoaderContainer container, boolean immediate) {

                            if (container != null && container.getCacheFile() != null
                                    && FileUtils.exists(container.getCacheFile().getPath())) {

                                Bitmap cache = bitmapCache.loadBitmap(container.getCacheFile().getPath());
                                if (cache != null && getGameFragment() != null) {

                                    // Takes the name between the last '/' and the last '.',
                                    // keeping the slash. For example, an afterurl ending in
                                    // 'pics/cat.png' gives '/cat', and the share path becomes
                                    // IMAGE_DIR + '/cat.jpeg'. The URL needs a '.' after its last
                                    // '/', or substring throws.
                                    String after = gameCate.afterurl;
                                    int start = after.lastIndexOf("/");
                                    int end = after.lastIndexOf(".");
                                    String file = after.substring(start, end);

                                    // Using this path to save share pictures.
                                    shareImagePath = StoragePaths.IMAGE_DIR + file + ".jpeg";

                                    // The decoded bitmap is shown in the result image and written
                                    // to shareImagePath before showResult runs.
                                    Reference<Bitmap> bitmapRef = new WeakReference<>(cache);
                                    getGameFragment().getResultImage().setImageBitmap(bitmapRef.get());
                                    PhotoSaver.saveBitmapToFile(shareImagePath, bitmapRef.get(), ShareSource.ConnectionGame);

                                    bitmapRef.clear();
                                    getGameFragment().showResult();
                                }

                                // These are set whenever the cached file exists, even if decoding
                                // failed or the fragment is gone. In that case shareImagePath
                                // stays unset, so sharing still shows the wait notice.
                                completed = true;
                                loading = true;
                            }
                        }

                        @Override
                        public void preLoadData() {}

                    });
                }
            }

            loading = true;
        }
    };

    /**
     * Called by shareManager after startScreenshot saves the image. On success it calls
     * cancelLoading, checks that the file is still on disk and hands it to the target stored in
     * selectedShareTarget; a failed save does nothing.
     */
    private final PhotoSaver.SaveCallback shareFileListener = new PhotoSaver.SaveCallback() {

        @Override
        public void onSaved(boolean savingSuccess, File file) {

            if (savingSuccess) {

                cancelLoading();

                if (selectedShareTarget != null) {

                    switch (selectedShareTarget) {

                        case FACEBOOK:

                            if (checkFileExists(file)) {

                                facebookShare.sharePhoto(file.getPath(), "123巧虎數字連線-分享於我的巧虎APP--巧虎遊戲");
                            }
                            break;

                        case LINE:

                            if (checkFileExists(file)) {

                                AppUtils.shareToLine(LineGameActivity.this, file);
                            }
                            break;
                    }
                }
            }
        }
    };

    /**
     * Check file exists or not.
     *
     * @param file image file.
     *
     * @return exist or not.
     */
    private boolean checkFileExists(File file) {

        // When the file is gone, the player sees a notice to play again, so callers only share a
        // file that exists at this moment.
        if (!file.exists()) {

            DialogUtils.showMessage(
                    LineGameActivity.this,
                    getString(R.string.dialog_notice_title),
                    "圖檔已被移除，請重新再玩一次");
            return false;

        } else {

            return true;
        }
    }

    /**
     * Serves the four toolbar buttons. onGameCompleted removes this listener from recover and
     * delete, so after completion only help and back respond.
     */
    private final View.OnClickListener toolClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            int id = view.getId();

            if (id == R.id.recover) {

                if (getGameFragment() != null) {

                    getGameFragment().recover();
                }

            } else if (id == R.id.delete) {

                if (getGameFragment() != null) {

                    getGameFragment().clearLines();
                }

            } else if (id == R.id.eric_help) {

                showTutorial();
                tutorialDialog.show();

            } else if (id == R.id.back) {

                // Back asks for confirmation while the game is unfinished and leaves at once when
                // completed is true.
                ViewUtils.preventDoubleClick(view);

                if (!completed) {

                    confirmExit();

                } else {

                    finish();
                }
            }
        }
    };

    /**
     * Hide the tutorial.
     */
    private void hideTutorial() {

        if (tutorialDialog != null) {

            tutorialDialog.dismiss(false);
        }
    }

    /**
     * Looks the fragment up on each call instead of keeping a reference; each caller treats null
     * as no fragment present, for example after onFinish removes it.
     */
    private LineGameFragment getGameFragment() {

        return ((LineGameFragment) findFragment(LineGameFragment.class));
    }

    /**
     * Give the fields initialization.
     */
    private void initFields() {

        bitmapCache = new BitmapLoader();
        colorPanel = new GenColorPanel(color_panel);
        colors = new ArrayList();
        loading = false;

        // Read the game category when the intent has extras.
        if (AppUtils.hasExtras(this)) {

            // GAME_CATE supplies the game id, the coin count and the finished-picture URL used
            // later.
            gameCate = getIntent().getExtras().getParcelable("GAME_CATE");
        }
    }

    /**
     * Show the tutorial.
     */
    private void showTutorial() {

        // Builds the two-page tutorial once and reuses it. Its callback stores
        // TUTORIAL_CONNECTION_GAME, so onCreate stops opening the tutorial automatically.
        if (tutorialDialog == null) {

            int[] drawableIds = {
                    R.drawable.connection_tutorial_1,
                    R.drawable.connection_tutorial_2
            };

            tutorialDialog = new TutorialDialog(this, drawableIds, () -> putBooleanToPreference(
                    "TUTORIAL_CONNECTION_GAME", true));
        }
    }

    /**
     * Set the paint size using game fragment.
     *
     * @param size marker size
     */
    private void setPaintSize(MarkerSize size) {

        if (getGameFragment() != null) {

            getGameFragment().setMarkerSize(size);
        }
    }

    /**
     * Select the small paint size.
     */
    private void selectSmallPaint() {

        // initView has already set paintSizeListener, so checking this button goes through that
        // listener, which applies SMALL only if the canvas is visible.
        small_paint.setChecked(true);
    }

    /**
     * Create the helpers, give views event listeners and fill the color panel.
     */
    private void initView() {

        // shareManager reports to shareFileListener, gameRecorder to recordListener and
        // shareDialog to shareListener; these links are how save, record and dialog results come
        // back here.
        viewHelper = new AnimationHelper();
        fileDownloader = new DownloadManager();
        shareManager = new PhotoSaver(this, shareFileListener);
        facebookShare = new FacebookSharer(this);
        gameRecorder = new DataLoader(this, recordListener);
        shareDialog = new GameShareDialog(this, shareListener);

        colors.clear();
        colorPanel.setItemClickListener(levelItemClickListener);
        thick_paint_grouper.setOnCheckedChangeListener(paintSizeListener);

        colorPanelAdapter = new DataAdapter(this, colorPanel);

        // Until this fragment can be found, every listener that needs it does nothing.
        addFragment(R.id.canvas_content, new LineGameFragment());

        recover.setOnClickListener(toolClickListener);
        delete.setOnClickListener(toolClickListener);
        back.setOnClickListener(toolClickListener);
        eric_help.setOnClickListener(toolClickListener);

        // Parse items using array values.
        TypedArray colorRes
                = this.getResources().obtainTypedArray(R.array.color_panel_array);
        String[] hexColors
                = BaseApplication.getAppContext().getResources().getStringArray(R.array.hex_color_array);

        // The two arrays are read in parallel. Index i of color_panel_array gives the swatch image
        // and index i of hex_color_array gives its color, so the hex array needs at least as many
        // entries. A non-resource entry gives the image id -1.
        for (int index = 0; index < colorRes.length(); index++) {

            ColorItem item = new ColorItem();
            item.setColor(Color.parseColor(hexColors[index]));
            item.setImageResId(colorRes.getResourceId(index, -1));
            colors.add(item);
        }

        colorRes.recycle();

        colorPanelAdapter.setArrayList(colors);
        color_panel.setAdapter(colorPanelAdapter);
        // Praise starts enabled on each launch and is turned off only by a successful praise
        // record.
        shareDialog.setPraiseEnabled(true);

        // The count shows gameCate.coin when PasswordValidator.isValid accepts it, and '0' when
        // there is no game category or the check fails.
        if (gameCate != null && PasswordValidator.isValid(gameCate.coin)) {

            shareDialog.updateCount(gameCate.coin + "");

        } else {

            shareDialog.updateCount("0");
        }
    }

    /**
     * Ask whether to leave the unfinished game.
     */
    private void confirmExit() {

        // Used by both the back button and the back key; confirming finishes the activity, and
        // cancelling leaves the game as it was.
        DialogUtils.showConfirm(
                LineGameActivity.this,
                getString(R.string.dialog_notice_title),
                "您尚未完成遊戲，是否確定要離開？",
                (dialog, which) -> {

                    dialog.dismiss();
                    finish();
                },
                (dialog, which) -> dialog.dismiss()
        );
    }

    /**
     * Get the gameViewListener for the line game view.
     *
     * @return the listener
     */
    public LineGameView.LineGameListener getGameViewListener() {

        return gameViewListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        facebookShare.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_line_game);
        unbinder = ButterKnife.bind(this);

        // initFields must come first, because initView uses the colors list, the color panel
        // wrapper and gameCate that it sets up. selectSmallPaint in turn relies on the listener
        // that initView registers.
        initFields();
        initView();
        selectSmallPaint();

        // The tutorial opens on its own only until its callback has stored
        // TUTORIAL_CONNECTION_GAME as true.
        if (!getBooleanFromPreference("TUTORIAL_CONNECTION_GAME", false)) {

            hideTutorial();
            showTutorial();
            tutorialDialog.show();
        }
    }

    @Override
    public void onFinish() {

        // Removes every queued callback, so the delayed animation set-up from onStart cannot run
        // after this point.
        handler.removeCallbacksAndMessages(null);
        if (getGameFragment() != null) {

            getGameFragment().getResultImage().clearAnimation();
        }

        // DrawState is one shared instance, so its state outlives this activity unless it is reset
        // here.
        DrawState.getInstance().reset();

        hideFragment(LineGameFragment.class);
        removeFragment(LineGameFragment.class);

        colors.clear();
        // With shareDialog null, the animation listener's null check skips the dialog if the
        // listener fires late.
        shareDialog = null;
        gameRecorder = null;
        colorPanel = null;
        fileDownloader.stop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While the game is unfinished, the key is consumed and the exit confirmation is shown.
        // Once completed, the fragment and DrawState are cleared and the key goes on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || event.getAction() == 4) {

            if (!completed) {

                confirmExit();
                return true;

            } else {

                removeFragment(LineGameFragment.class);
                DrawState.getInstance().reset();
                handler.removeCallbacks(null);
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {

        super.onStart();
        // This runs 150 ms after every onStart. It prepares the completion animation stopped and
        // hidden; showResult plays it once the game is done, and the share dialog opens when it
        // finishes.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Each onStart builds a new animation and listener, replacing the background set
                // the previous time.
                FrameAnimationDrawable rareAnim = viewHelper.createFrameAnimation();
                Reference<FrameAnimationDrawable> animRef = new WeakReference<>(rareAnim);

                rareAnim.setOnFinishedListener(new FrameAnimationDrawable.OnFinishedListener() {

                    @Override
                    public void onFinished() {

                        if (shareDialog != null && !shareDialog.isShowing()) {

                            shareDialog.showDialog();
                        }

                        if (getGameFragment() != null) {

                            getGameFragment().refreshView();
                        }
                    }
                });

                if (getGameFragment() != null) {

                    getGameFragment().getAnimationView().setBackground(animRef.get());

                    AnimationHelper.stop(getGameFragment().getAnimationView());
                    getGameFragment().refreshView();
                }

                animRef.clear();
                handler.removeCallbacks(this);
            }

        }, 150);
    }
}
