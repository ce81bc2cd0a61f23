/*
 * Hosts a coloring game screen made of a DrawingGameFragment in canvas_content, a palette list and
 * a toolbar of eraser, undo, reset, save, help and back buttons. onCreate builds data, views,
 * palette and share dialog in that order, and onStart posts BackgroundLoader to prepare the save
 * animation. Tapping save locks the tools, records a pass through DataLoader, derives
 * savedImagePath and starts the animation. When the animation ends, PhotoSaver saves the image and
 * saveListener opens GameShareDialog, whose ShareListener shares the file or sends a praise
 * request. eraserEnabled mirrors the fragment's erase mode.
 */
package com.norvivel.baby.activity.game.drawing;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.activity.game.dialog.GameShareDialog;
import com.norvivel.baby.activity.module.genitem.GenColorPanel;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.dialog.TutorialDialog;
import com.norvivel.baby.framework.JTabFragment;
import com.norvivel.baby.http.api.response.EricGameCateResult;
import com.norvivel.baby.view.RecyclingImageView;

import java.io.File;
import java.util.ArrayList;

import adapter.DataAdapter;

import dialog.DialogUtils;

import app.effect.AnimationHelper;
import app.effect.DataLoader;
import app.effect.FacebookSharer;
import app.effect.PhotoSaver;

import app.puzzle.ColorItem;
import app.puzzle.MoveHistory;

import util.AppUtils;
import util.DateUtils;
import util.Logger;
import util.PasswordValidator;
import util.StoragePaths;

import app.video.ui.ViewUtils;

public class DrawingGameActivity extends JTabFragment
{
    @BindView(R.id.canvas_content)
    protected LinearLayout canvas_content;

    @BindView(R.id.color_panel_container)
    protected LinearLayout color_panel_container;

    @BindView(R.id.eraser)
    protected RecyclingImageView eraser;

    @BindView(R.id.revert)
    protected RecyclingImageView revert;

    @BindView(R.id.reset)
    protected RecyclingImageView reset;

    @BindView(R.id.save)
    protected RecyclingImageView save;

    @BindView(R.id.back)
    protected RecyclingImageView back;

    @BindView(R.id.eric_help)
    protected RecyclingImageView eric_help;

    @BindView(R.id.color_panel)
    protected ListView color_panel;

    @BindView(R.id.animation)
    protected RecyclingImageView animation;

    private DataAdapter colorPanelAdapter;

    /**
     * Holds ColorItem entries; the same list is given to colorPanelAdapter and indexed by list
     * position in colorItemClickListener.
     */
    private ArrayList colors;

    private GenColorPanel colorPanelHelper;

    /**
     * Kept in step with the fragment's erase mode and the eraser icon: toggling, picking a color,
     * resetting and saving each call setEraseMode and swap the icon whenever they change it.
     */
    private boolean eraserEnabled = false;

    private EricGameCateResult gameCate;

    /**
     * Package-private so BackgroundLoader can pass it to PhotoSaver. It is set by the save button
     * and read by shareListener to locate the saved file.
     */
    String savedImagePath;

    /**
     * Package-private for BackgroundLoader; its results come back through saveListener.
     */
    PhotoSaver shareManager;

    private TutorialDialog tutorialDialog;

    private GameShareDialog shareDialog;

    private DataLoader draftManager;

    private FacebookSharer callbackManager;

    /**
     * Produces the frame animation drawable in BackgroundLoader.
     */
    AnimationHelper imageCache;

    private Animation fadeAnimation;

    /**
     * Constructed with the activity on the main thread, so BackgroundLoader runs there and may
     * touch views.
     */
    final Handler handler = new Handler();


    /**
     * Only successful results act. A praise disables the dialog's praise button so further taps
     * send nothing, and a pass ends the loading indicator that the save button started.
     */
    private final DataLoader.LoadListener draftListener = new DataLoader.LoadListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onResult(boolean success, DataLoader.ActionType action, String id) {
            if (success) {
                switch (action) {
                    case DraftPraise:
                        shareDialog.setPraiseEnabled(false);
                        break;

                    case DraftPass:
                        cancelLoading();
                        break;

                    default:
                        break;
                }

            }

        }
    };

    private final GameShareDialog.ShareListener shareListener = new GameShareDialog.ShareListener() {
        @Override
        public void onShareAction(GameShareDialog.ShareType type, Dialog dialog) {

            File file = new File(savedImagePath);

            switch (type) {
                // LINE and FACEBOOK both first check that the saved file still exists;
                // checkFileExists shows a message and the share is skipped when the file is gone.
                case LINE:
                    if (checkFileExists(file)) {
                        AppUtils.shareToLine(DrawingGameActivity.this, file);
                    }
                    break;

                case FACEBOOK:
                    if (checkFileExists(file)) {
                        callbackManager.sharePhoto(file.getPath(), "巧虎著色本-分享於我的巧虎APP--巧虎遊戲");
                    }
                    break;

                // Praise needs gameCate for its gameID; without intent extras nothing is sent.
                case PRAISE:
                    if (gameCate != null) {
                        draftManager.load(DataLoader.ActionType.DraftPraise, gameCate.gameID);
                    }
                    break;

                case CONFIRM:
                    dialog.dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * A palette tap sets the fragment's color from the ColorItem at the tapped position and leaves
     * erase mode, so picking a color returns to painting.
     */
    private final AdapterView.OnItemClickListener colorItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
        {
            if (getDrawingFragment() != null)
            {
                ColorItem ci = (ColorItem) colors.get(position);
                getDrawingFragment().setTargetColor(ci.getColor());

                if (eraserEnabled)
                {
                    eraserEnabled = false;
                    getDrawingFragment().setEraseMode(eraserEnabled);
                    eraser.setImageResource(R.drawable.drawing_eraser);
                }
            }
        }
    };

    /**
     * Ends the loading indicator whether or not the save succeeded; the share dialog opens only on
     * success and only when it is not already visible.
     */
    private final PhotoSaver.SaveCallback saveListener = new PhotoSaver.SaveCallback()
    {
        @Override
        public void onSaved(boolean succeed, File file)
        {
            cancelLoading();

            if (succeed)
            {
                if (shareDialog != null && !shareDialog.isShowing())
                {
                    shareDialog.showDialog();
                }
            }
        }
    };

    private final View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            View myView = v;

            switch (v.getId()) {
                case R.id.eraser: //橡皮

                    if (getDrawingFragment() != null) {
                        eraserEnabled = !eraserEnabled;
                        getDrawingFragment().setEraseMode(eraserEnabled);
                        if (eraserEnabled) {
                            eraser.setImageResource(R.drawable.drawing_eraser_selected);
                        } else {
                            eraser.setImageResource(R.drawable.drawing_eraser);
                        }

                    }
                    break;
                case R.id.revert: //上一步
                    if (getDrawingFragment() != null) {
                        getDrawingFragment().revert();
                    }
                    break;
                case R.id.reset: //清空

                    if (getDrawingFragment() != null) {
                        // Resetting the canvas also drops erase mode, so the next stroke paints.
                        getDrawingFragment().reloadAfterImage();


                        if (eraserEnabled) {

                            eraserEnabled = !eraserEnabled;
                            getDrawingFragment().setEraseMode(eraserEnabled);

                            eraser.setImageResource(R.drawable.drawing_eraser);

                        }
                    }
                    break;
                case R.id.save:   //完成
                    ViewUtils.preventDoubleClick(myView);

                    if (getDrawingFragment() != null) {

                        // Erase mode is switched off before saving.
                        if (eraserEnabled) {

                            eraserEnabled = !eraserEnabled;
                            getDrawingFragment().setEraseMode(eraserEnabled);

                            eraser.setImageResource(R.drawable.drawing_eraser);

                        }

                        // Two checks guard saving. canSave needs the fragment's after image to be
                        // loaded, and MoveHistory must hold at least one entry. Each failure shows
                        // its own message.
                        if (canSave()) {
                            if (MoveHistory.getInstance().hasEntries()) {

                                // Tools, canvas touch and the palette are locked first, so the
                                // drawing cannot change while it is saved.
                                prepareForPlay();

                                showLoading();
                                // Records the pass; draftListener cancels the loading indicator
                                // when the request succeeds.
                                draftManager.load(DataLoader.ActionType.DraftPass, gameCate.gameID);
                                // For beforeurl "a/b/pic01.png", the last slash is at index 3 and
                                // the last dot at 9, so substring(3, 9) gives "/pic01". The
                                // leading slash stays in fileName and sits between IMAGE_DIR and
                                // the name.
                                int startIndex = gameCate.beforeurl.lastIndexOf("/");
                                int endIndex = gameCate.beforeurl.lastIndexOf(".");

                                String fileName = gameCate.beforeurl.substring(startIndex, endIndex);

                                // <image dir><original name>_<timestamp>.png
                                StringBuffer sb = new StringBuffer();
                                sb.append(StoragePaths.IMAGE_DIR).append(fileName).append("_").append(DateUtils.getTimestamp()).append(".").append("png");
                                savedImagePath = sb.toString();
                                // Plays the drawable prepared by BackgroundLoader; its finish
                                // listener starts the actual save.
                                animation.setVisibility(View.VISIBLE);
                                AnimationHelper.start(animation);


                            } else {
                                showColorRequiredDialog();
                            }
                        } else {
                            DialogUtils.showMessage(DrawingGameActivity.this, getString(R.string.prompt_title), "完成圖片尚未下載完成，請耐心等候!!");
                        }

                    }
                    break;
                case R.id.eric_help: //提示
                    ViewUtils.preventDoubleClick(myView);

                    // showTutorial only builds the dialog the first time, and the next line
                    // displays it.
                    showTutorial();
                    tutorialDialog.show();
                    break;
                case R.id.back:
                    ViewUtils.preventDoubleClick(myView);
                    finish();
                    break;
            }
        }
    };

    /**
     * Shown only when no move is recorded. The positive button also finishes the activity, while
     * the negative one just closes the message.
     */
    private void showColorRequiredDialog()
    {
        if (!MoveHistory.getInstance().hasEntries())
        {
            DialogUtils.showConfirm(DrawingGameActivity.this, getString(R.string.prompt_title), "請至少填上一個區塊的顏色",
                (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                }, (dialog, which) -> dialog.dismiss());


        }

    }

    /**
     * Returns false while the fragment is absent or its after image is not yet ready.
     */
    public boolean canSave()
    {
        if (getDrawingFragment() != null)
        {
            return getDrawingFragment().isAfterImageReady();
        }

        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also forwarded to FacebookSharer.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eric_game_drawing);

        // Binding must come before initView and setupColorPanel, which use the bound views.
        unbinder = ButterKnife.bind(this);

        addFragment(R.id.canvas_content, new DrawingGameFragment());

        //動畫
        fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        imageCache = new AnimationHelper();

        // initData must run before setupColorPanel and setupShareDialog, because it creates colors
        // and colorPanelHelper and reads gameCate.
        initData();

        initView();

        setupColorPanel();

        setupShareDialog();

        initPlaceholder();

        // The tutorial opens on its own until its completion callback stores TUTORIAL_DRAWING_GAME
        // as true; any existing tutorial dialog is dismissed first.
        if (!getBooleanFromPreference("TUTORIAL_DRAWING_GAME", false)) {
            hideTutorial();
            showTutorial();
            tutorialDialog.show();
        }

    }

    /**
     * Returns false and tells the user when the file no longer exists.
     */
    private boolean checkFileExists(File file)
    {
        if (!file.exists())
        {
            DialogUtils.showMessage(this, getString(R.string.prompt_title), "圖檔已被移除，請重新再玩一次");
            return false;
        }

        return true;
    }

    private void hideTutorial()
    {
        if (tutorialDialog != null) {
            tutorialDialog.dismiss(false);
        }
    }

    /**
     * The texture array and the color string array are read in parallel by index. The string array
     * needs at least as many entries as the texture array. colors is cleared first, so a second
     * call rebuilds the palette instead of doubling it.
     */
    private void loadColors()
    {
        colors.clear();
        TypedArray ar = getResources().obtainTypedArray(R.array.drawing_color_textures);
        String[] colorStrings = BaseApplication.getInstance().getResources().getStringArray(R.array.drawing_color_hex);
        for (int i = 0; i < ar.length(); i++)
        {
            ColorItem item = new ColorItem();
            item.setColor(Color.parseColor(colorStrings[i]));
            item.setImageResId(ar.getResourceId(i, -1));
            colors.add(item);
        }
        ar.recycle();

        colorPanelAdapter.setArrayList(colors);
    }

    /**
     * May return null; every caller in this class checks before use.
     */
    final DrawingGameFragment getDrawingFragment()
    {
        return (DrawingGameFragment) findFragment(DrawingGameFragment.class);
    }

    @Override
    protected void onDestroy()
    {
        // Stops the animation and releases its drawable before the superclass teardown.
        AnimationHelper.stop(animation);
        ViewUtils.recycleDrawable(animation);
        super.onDestroy();
    }

    /**
     * Removes and releases the fragment, clears the palette and resets the shared MoveHistory
     * instance, so the next game starts with no recorded moves.
     */
    @Override
    public void onFinish()
    {
        removeFragment(DrawingGameFragment.class);
        releaseFragment(DrawingGameFragment.class);

        colors.clear();

        colorPanelHelper = null;

        MoveHistory.getInstance().reset();


    }

    private void initData()
    {
        colorPanelHelper = new GenColorPanel(color_panel);
        colors = new ArrayList<>();

        if (AppUtils.hasExtras(this))
        {
            // Without extras, gameCate stays null.
            gameCate = getIntent().getExtras().getParcelable("GAME_CATE");

            Logger.debug(TAG + " initData  coin " + gameCate.coin);
            Logger.debug(TAG + " initData  thumburl " + gameCate.thumburl);
        }
    }


    private void initPlaceholder() {
    }

    /**
     * The first palette color becomes the fragment's target color when the fragment is present, so
     * the color array resources must not be empty for get(0).
     */
    private void setupColorPanel()
    {
        colors.clear();

        colorPanelHelper.setItemClickListener(colorItemClickListener);

        colorPanelAdapter = new DataAdapter(this, colorPanelHelper);

        loadColors();


        color_panel.setAdapter(colorPanelAdapter);

        if (getDrawingFragment() != null)
        {
            ColorItem ci = (ColorItem) colors.get(0);
            getDrawingFragment().setTargetColor(ci.getColor());
        }

    }

    private void showTutorial()
    {
        if (tutorialDialog == null)
        {
            int[] imageList = {R.drawable.tutorial_drawing_01, R.drawable.tutorial_drawing_02};

            tutorialDialog = new TutorialDialog(this, imageList,
                    () -> putBooleanToPreference("TUTORIAL_DRAWING_GAME", true));
        }

    }

    /**
     * When PasswordValidator.isValid accepts gameCate.coin, it is shown as the count; otherwise,
     * or without gameCate, the dialog gets "0".
     */
    private void setupShareDialog()
    {
        shareDialog = new GameShareDialog(this, shareListener);

        if (gameCate != null
                && PasswordValidator.isValid(gameCate.coin))
        {
            shareDialog.updateCount(gameCate.coin + "");
        }
        else
        {
            shareDialog.updateCount("0");
        }
    }

    /**
     * Disables every tool button, canvas touch and the palette, and dims the palette to half
     * opacity. loadColors runs after setDisabled(true), and the adapter is notified at the end, so
     * the rows are rebuilt after the helper is disabled.
     */
    private void prepareForPlay()
    {
        ViewUtils.disable(eraser);
        ViewUtils.disable(revert);
        ViewUtils.disable(reset);
        ViewUtils.disable(save);
        ViewUtils.disable(eric_help);

        if (getDrawingFragment() != null)
        {
            getDrawingFragment().setEnableTouch(false);
        }

        colorPanelHelper.setDisabled(true);

        loadColors();

        color_panel_container.setAlpha(0.5f);

        color_panel.setEnabled(false);
        color_panel.setOnTouchListener(null);
        color_panel.setOnItemClickListener(null);

        colorPanelAdapter.notifyDataSetChanged();

    }

    /**
     * Creates the three helpers before any listener is attached, then routes all six toolbar
     * buttons to toolbarClickListener.
     */
    private void initView()
    {

        shareManager = new PhotoSaver(this, saveListener);
        callbackManager = new FacebookSharer(this);
        draftManager = new DataLoader(this, draftListener);

        eraser.setOnClickListener(toolbarClickListener);
        revert.setOnClickListener(toolbarClickListener);
        reset.setOnClickListener(toolbarClickListener);
        save.setOnClickListener(toolbarClickListener);
        back.setOnClickListener(toolbarClickListener);
        eric_help.setOnClickListener(toolbarClickListener);


    }


    @Override
    protected void onStart()
    {
        super.onStart();

        // Each start posts a new BackgroundLoader with a 150 ms delay, so the save animation is
        // rebuilt whenever the screen starts again.
        handler.postDelayed(new BackgroundLoader(this), 150);
    }


}
