/*
 * Runs one puzzle round. onCreate reads the game category and piece count from the intent, builds
 * the helpers and share dialog, and then downloads the puzzle image. The downloaded image is split
 * into piece bitmaps that fill a shuffled list. Each successful placement reported by PuzzleBoard
 * removes one list entry. When the list is empty, the pass is reported, the board cleared and the
 * completion animation started. The pieces list is the shared state: its size decides whether
 * leaving asks for confirmation and whether the share dialog may appear.
 */
package com.norvivel.baby.activity.game.puzzle;

import android.graphics.Bitmap;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import board.PuzzleBoard;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.FileLoader;
import com.norvivel.baby.R;
import com.norvivel.baby.activity.game.dialog.GameShareDialog;
import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.dialog.TutorialDialog;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.http.api.response.EricGameCateResult;
import com.norvivel.baby.view.RecyclingImageView;
import com.example.android.displayingbitmaps.util.RecyclingBitmapDrawable;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import app.api.DownloadManager;
import app.effect.AnimationHelper;
import app.effect.DataLoader;
import app.effect.FacebookSharer;
import app.effect.PhotoSaver;
import app.effect.PuzzleSplitter;
import app.puzzle.ItemInfo;
import app.puzzle.PuzzleSize;
import app.puzzle.ResourceIds;

import adapter.DataAdapter;

import dialog.DialogUtils;

import util.AppUtils;
import util.FileUtils;
import util.Logger;
import util.PasswordValidator;
import util.StoragePaths;

import app.video.ui.BitmapLoader;
import app.video.ui.SafeClickListener;
import app.video.ui.ViewUtils;

public class PuzzleGameActivity extends JActivity {
  @BindView(R.id.canvas_content)
  protected LinearLayout canvas_content;

  @BindView(R.id.back)
  protected RecyclingImageView back;

  @BindView(R.id.eric_help)
  protected RecyclingImageView eric_help;

  @BindView(R.id.animation)
  protected RecyclingImageView animation;

  @BindView(R.id.function)
  protected ListView function;

  @BindView(R.id.photo)
  protected ImageView photo;

  @BindView(R.id.mask)
  protected ImageView mask;

  @BindView(R.id.alpha)
  protected TextView alpha;

  private PuzzleSplitter puzzleSlicer;

  private DownloadManager fileRequestManager;

  private PuzzleBoard puzzleBoard;

  PhotoSaver shareManager;

  private FacebookSharer shareHelper;

  private DataAdapter pieceAdapter;

  private BitmapLoader bitmapLoader;

  private DataLoader praiseManager;

  AnimationHelper animationHelper;

  private TutorialDialog tutorialDialog;

  private GameShareDialog shareDialog;

  private Animation photoAnimation;

  EricGameCateResult gameCate;

  /**
   * Default board size until initData replaces it with the size for the PUZZLE_COUNT extra.
   */
  private PuzzleSize puzzleType = PuzzleSize.Two_X_Two;

  /**
   * The ItemInfo entries still to be placed, in shuffled order; removePiece drops entries by
   * position in this order.
   */
  private ArrayList pieces = new ArrayList();

  /**
   * Local jpeg path derived from gameCate.beforeurl in initData; sharing checks that the file
   * exists before using it.
   */
  String imagePath;

  /**
   * Created when the activity is constructed, so runnables posted from onStart run on that
   * thread's looper.
   */
  public final Handler handler = new Handler();

  /**
   * The success flag and temp file are ignored. The dialog opens only once no pieces remain and it
   * isn't already showing.
   */
  private final PhotoSaver.SaveCallback shareListener = (success, tempFile) -> {
    if (shareDialog != null && !shareDialog.isShowing() && pieces.size() == 0) {
      shareDialog.showDialog();
    }
  };

  /**
   * FACEBOOK and LINE check the saved image first and show a message instead if it has been
   * removed; PRAISE needs gameCate to supply the game id.
   */
  private final GameShareDialog.ShareListener shareDialogListener = (type, dialog) -> {
    switch (type) {
      case FACEBOOK:
        if (checkImageExists()) {
          shareHelper.sharePhoto(imagePath, "巧虎拼圖 - 分享於我的巧虎APP---巧虎遊戲");
        }
        break;
      case LINE:
        if (checkImageExists()) {
          AppUtils.shareToLine(PuzzleGameActivity.this, imagePath);
        }
        break;
      case PRAISE:
        if (gameCate != null) {
          praiseManager.load(DataLoader.ActionType.PuzzlePraise, gameCate.gameID);
        }
        break;
      case CONFIRM:
        dialog.dismiss();
        break;
      default:
        break;
    }
  };

  private final DataLoader.LoadListener praiseListener = new DataLoader.LoadListener() {
    @Override
    public void onStart() {

    }

    @Override
    public void onResult(boolean isSuccess, DataLoader.ActionType type, String message) {
      // Only a successful PuzzlePraise changes anything: the praise button is disabled so the same
      // game can't be praised again from this dialog.
      if (isSuccess) {
        switch (type) {
          case PuzzlePraise:
            shareDialog.setPraiseEnabled(false);
            break;
          default:
            break;
        }
      }
    }
  };

  private final SafeClickListener clickListener = new SafeClickListener(this) {
    @Override
    protected void onSafeClick(View view) {
      markClicked();
      switch (view.getId()) {
        case R.id.back: // 退出遊戲
          // With pieces still in the list the round is unfinished, so a confirmation is shown;
          // otherwise the screen closes at once.
          if (pieces.size() > 0) {
            confirmExit();
          } else {
            finish();
          }
          break;
        case R.id.eric_help: // 顯示教學
          // showTutorial only creates the dialog if needed, so tutorialDialog is non-null before
          // show().
          showTutorial();
          tutorialDialog.show();
          break;
      }
    }
  };

  /**
   * pieceId is a position in pieces. The empty check runs on failed placements too, so it also
   * fires if the list was already empty.
   */
  private final PuzzleBoard.BoardListener boardListener = (isSuccess, pieceId) -> {

    if (isSuccess) {
      removePiece(pieceId);
    }

    if (pieces.size() == 0) {

      // The pass type comes from PUZZLE_COUNT, e.g. 9 reports Third_X_Third_PuzzlePass; gameCate
      // must be set here.
      praiseManager.loadWithLoading(getPuzzlePassType(), gameCate.gameID, false);

      alpha.setVisibility(View.GONE);

      mask.setVisibility(View.GONE);

      clearCanvas();

      animation.setVisibility(View.VISIBLE);

      AnimationHelper.start(animation);
    }
  };

  /**
   * tempHint[i] is a bitmap file path for piece i and pieceLabels[i] its label; both arrays are
   * read with the same index, up to pieceLabels.length.
   */
  private final PuzzleSplitter.SplitCallback slicerListener = (pieceLabels, tempHint) -> {

    pieces.clear();

    for (int index = 0; index < pieceLabels.length; index++) {
      // This relies on the layout inflated by showBoardForType for this puzzleType holding one
      // view for each of these ids.
      final ImageView image = canvas_content.findViewById(ResourceIds.viewIds[index]);
      Bitmap bitmap = bitmapLoader.loadBitmap(tempHint[index]);
      if (bitmap != null) {
        Reference<Bitmap> mReference = new WeakReference<>(bitmap);
        image.setImageDrawable(null);
        image.setImageDrawable(new RecyclingBitmapDrawable(BaseApplication.getAppContext().getResources(), mReference.get()));
        mReference.clear();
      }

      ItemInfo itemInfo = new ItemInfo();
      // count keeps the piece's original index, because shuffling below changes its position in
      // the list.
      itemInfo.count = index;
      itemInfo.label = pieceLabels[index];
      itemInfo.hint = tempHint[index];
      pieces.add(itemInfo);
    }

    // Shuffling the list means the pieces are offered in random order, while each ItemInfo still
    // carries its true index and label.
    Collections.shuffle(pieces);

    pieceAdapter.setArrayList(pieces);

    pieceAdapter.notifyDataSetChanged();

    photo.clearAnimation();

    // Clearing any running animation first makes the fade-in restart from the beginning each time
    // pieces are ready.
    photo.startAnimation(photoAnimation);
  };

  private void showBoardForType() {
    // The layout and mask are picked by puzzleType.ordinal(), so ResourceIds.layoutIds and
    // thicknessIcons must list entries in PuzzleSize declaration order.
    View viewPage = inflatePiece(ResourceIds.layoutIds[puzzleType.ordinal()]);
    mask.setImageDrawable(null);
    mask.setImageResource(ResourceIds.thicknessIcons[puzzleType.ordinal() ]);
    canvas_content.removeAllViews();
    canvas_content.addView(viewPage);
    // Measuring with 0, the UNSPECIFIED spec, gives the new board its natural size before
    // PuzzleBoard is built on this container.
    canvas_content.measure(0, 0);
  }

  private boolean checkImageExists() {
    if (FileUtils.exists(imagePath)) {
      return true;
    } else {
      DialogUtils.showMessage(this, getString(R.string.app_name), "圖檔已被移除，請重新再玩一次");
      return false;
    }
  }

  private void clearCanvas() {
    canvas_content.removeAllViews();
  }

  /**
   * The number of piece views recycled comes from puzzleSlicer for the current puzzleType,
   * matching the ids filled in the split callback. onFinish and onDestroy both call this.
   */
  private void releaseViews() {

    if (puzzleSlicer != null && canvas_content != null) {
      int size = puzzleSlicer.getPieceCount(puzzleType);
      for (int i = 0; i < size; i++) {
        ViewUtils.recycleDrawable((ImageView) canvas_content.findViewById(ResourceIds.viewIds[i]));
      }
    }

    AnimationHelper.stop(animation);

    ViewUtils.recycleDrawable(photo);

    ViewUtils.recycleDrawable(mask);

    ViewUtils.recycleDrawable(animation);
  }

  /**
   * The adapter is emptied and notified before it is detached from the ListView, so the list
   * doesn't keep drawing stale pieces.
   */
  private void clearPieces() {
    pieces.clear();
    pieceAdapter.setArrayList(pieces);
    pieceAdapter.notifyDataSetChanged();
    Reference<ArrayList> pieceReference = new WeakReference<>(pieces);
    pieceReference.clear();
    function.setAdapter(null);
  }

  private void dismissTutorial() {
    if (tutorialDialog != null) {
      tutorialDialog.dismiss(false);
    }
  }

  private void loadPhoto(String path) {

    // preLoadData shows the loading indicator; only the error path here cancels it.
    fileRequestManager.getFileLoader().get(path, new FileLoader.FileLoaderListener() {

      @Override
      public void preLoadData() {
        showLoading();
      }

      @Override
      public void onResponse(FileLoader.FileLoaderContainer container, boolean immediate) {
        if (container != null && container.getCacheFile() != null) {
          // The full photo is shown only for a response to gameCate.beforeurl, but any response
          // with a cache file triggers the split of beforeurl.
          if (container.getRequestUrl().equals(gameCate.beforeurl)) {
            Bitmap bitmap = bitmapLoader.loadBitmap(container.getCacheFile().getPath());
            if (bitmap != null) {
              Reference<Bitmap> mReference = new WeakReference<>(bitmap);
              photo.setImageDrawable(null);
              photo.setImageDrawable(new RecyclingBitmapDrawable(BaseApplication.getAppContext().getResources(), mReference.get()));
              mReference.clear();
            }
          }
          puzzleSlicer.splitImage(gameCate.beforeurl);
        }
      }

      @Override
      public void onErrorResponse(VolleyError volleyError) {
        cancelLoading();
        DialogUtils.showMessage(PuzzleGameActivity.this, getString(R.string.app_name), "圖片下載失敗，請檢查網路連線後再試一次");
      }
    });

  }

  /**
   * Example: beforeurl "a/b/cat.png" gives start at the last '/' and end at '.', so imageFileName
   * is "/cat" and imagePath is IMAGE_DIR + "/cat.jpeg". If the activity isn't valid, gameCate and
   * imagePath stay unset.
   */
  private void initData() {

    showLoading();

    if (AppUtils.isActivityValid(PuzzleGameActivity.this)) {

      Bundle bundle = getIntent().getExtras();

      // The bundle is read without a null check, so the caller must supply extras containing
      // GAME_CATE.
      gameCate = bundle.getParcelable("GAME_CATE");

      puzzleType = PuzzleSize.getStatusByPuzzleCount(AppUtils.getIntExtra(PuzzleGameActivity.this, "PUZZLE_COUNT"));

      Logger.debug(TAG + " initData  coin " + gameCate.coin);

      Logger.debug(TAG + " initData  puzzleType " + puzzleType.name());

      int startIndexPic = gameCate.beforeurl.lastIndexOf("/");

      int endIndexPic = gameCate.beforeurl.lastIndexOf(".");

      String imageFileName = gameCate.beforeurl.substring(startIndexPic, endIndexPic);

      imagePath = StoragePaths.IMAGE_DIR + imageFileName + ".jpeg";

    }
  }

  private View inflatePiece(int layout) {
    return LayoutInflater.from(BaseApplication.getAppContext()).inflate(layout, null);
  }

  /**
   * Maps piece counts 4, 6, 9, 16 and 25 to their pass types; any other count, or an invalid
   * activity, reports Two_X_Two_PuzzlePass.
   */
  private DataLoader.ActionType getPuzzlePassType() {
    if (AppUtils.isActivityValid(PuzzleGameActivity.this)) {
      int size = AppUtils.getIntExtra(this, "PUZZLE_COUNT");
      if (size == 4) {
        return DataLoader.ActionType.Two_X_Two_PuzzlePass;
      } else if (size == 6) {
        return DataLoader.ActionType.Two_X_Third_PuzzlePass;
      } else if (size == 9) {
        return DataLoader.ActionType.Third_X_Third_PuzzlePass;
      } else if (size == 16) {
        return DataLoader.ActionType.Four_X_Four_PuzzlePass;
      } else if (size == 25) {
        return DataLoader.ActionType.Five_X_Five_PuzzlePass;
      }
    }
    return DataLoader.ActionType.Two_X_Two_PuzzlePass;
  }

  /**
   * The splitter must exist before loadPhoto, because the download response calls splitImage. The
   * board is built on canvas_content after initViews has put the layout in it.
   */
  private void initPuzzle() {
    fileRequestManager =new DownloadManager();
    puzzleSlicer = new PuzzleSplitter(this, puzzleType, slicerListener);
    loadPhoto(gameCate.beforeurl);
    puzzleBoard = new PuzzleBoard(this, puzzleType, canvas_content, boardListener);
    pieceAdapter = new DataAdapter(this, puzzleBoard);
    function.setAdapter(pieceAdapter);
  }

  private void initViews() {
    bitmapLoader = new BitmapLoader();
    showBoardForType();
    photoAnimation = AnimationUtils.loadAnimation(PuzzleGameActivity.this, R.anim.alpha_fade_in);
    animationHelper = new AnimationHelper();
    shareManager = new PhotoSaver(PuzzleGameActivity.this, shareListener);
    shareHelper = new FacebookSharer(this);
    praiseManager = new DataLoader(this, praiseListener);
    shareDialog = new GameShareDialog(PuzzleGameActivity.this, shareDialogListener);
    back.setOnClickListener(clickListener);
    eric_help.setOnClickListener(clickListener);
    shareDialog.setPraiseEnabled(true);
    // The coin count is shown only when PasswordValidator accepts it; otherwise the dialog shows
    // "0".
    if (gameCate != null && PasswordValidator.isValid(gameCate.coin)) {
      shareDialog.updateCount(gameCate.coin + "");
    } else {
      shareDialog.updateCount("0");
    }
  }

  private void showTutorial() {
    if (tutorialDialog == null) {
      int[] pages = {R.drawable.help_puzzle_01, R.drawable.help_puzzle_02};
      // The callback marks the tutorial as seen, so onCreate stops opening it automatically on
      // later visits.
      tutorialDialog = new TutorialDialog(PuzzleGameActivity.this, pages, () -> {
        putBooleanToPreference("TUTORIAL_PUZZLE_GAME", true);
      });
    }
  }

  private void confirmExit() {
    DialogUtils.showConfirm(this, getString(R.string.app_name), "您尚未完成遊戲，是否確定要離開？", (dialog, which) -> {
      dialog.dismiss();
      finish();
    }, (dialog, which) -> {
      dialog.dismiss();
    });
  }

  public ListView getFunction() {
    return this.function;
  }

  public void removePiece(int pos) {
    // pos is an int, so ArrayList.remove(int) removes by index, not by value; a position outside
    // the list throws IndexOutOfBoundsException.
    pieces.remove(pos);
    pieceAdapter.setArrayList(pieces);
    pieceAdapter.notifyDataSetChanged();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    shareHelper.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_puzzle_game);
    // The bound views must exist before initViews and initPuzzle use them; the call order
    // initData, initViews, initPuzzle also provides gameCate, puzzleType and bitmapLoader to later
    // steps.
    unbinder = ButterKnife.bind(this);
    initData();
    initViews();
    initPuzzle();
    // The tutorial opens automatically until the TUTORIAL_PUZZLE_GAME preference has been set to
    // true.
    if (!getBooleanFromPreference("TUTORIAL_PUZZLE_GAME", false)) {
      dismissTutorial();
      showTutorial();
      tutorialDialog.show();
    }
  }

  @Override
  protected void onDestroy() {
    releaseViews();
    super.onDestroy();
  }

  @Override
  public void onFinish() {

    // Pending downloads are stopped before the views are recycled, so a late response doesn't
    // reach the piece views.
    if (fileRequestManager != null) {
      fileRequestManager.stop();
      fileRequestManager = null;
    }

    releaseViews();

    clearPieces();

    // The splitter is used without a null check here, so initPuzzle must already have run.
    puzzleSlicer.release();

    Reference<PuzzleSplitter> referenceSlicer = new WeakReference<>(puzzleSlicer);
    referenceSlicer.clear();

    canvas_content.removeAllViews();

    puzzleBoard = null;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
    // Leaving an unfinished puzzle asks for confirmation first
    if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyEvent.getAction() == KeyEvent.KEYCODE_BACK)) {
      // With no pieces left the key falls through to default handling and closes the screen
      // without asking.
      if (pieces.size() > 0) {
        confirmExit();
        return true;
      }
    }
    return super.onKeyDown(keyCode, keyEvent);
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The loader is posted again on every onStart, so the completion animation is rebuilt each
    // time the screen becomes visible.
    handler.postDelayed(new BackgroundLoader(this), 150);
  }
}
