/*
 * Cuts a picture into jigsaw pieces for a chosen PuzzleSize and writes two PNG files per piece to
 * the cache directory. splitImage shows the activity's loading view, asks any earlier SplitTask to
 * stop and starts a new one on TaskRunner. The task loads the image and masks a rectangle at each
 * layout point with a shape bitmap. It saves that masked piece, plus a full-size transparent image
 * that holds the piece at its place. The file arrays go back through SplitCallback on the handler,
 * which new Handler() binds to the constructing thread, so that thread needs a Looper. release()
 * cancels the task, drops pending posts and clears the arrays.
 */
package app.effect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;

import com.norvivel.baby.application.BaseApplication;
import com.norvivel.baby.framework.JActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import app.api.DownloadManager;
import app.puzzle.PuzzleSize;
import app.puzzle.ResourceIds;
import util.AppUtils;
import util.Logger;
import util.StoragePaths;
import util.TaskRunner;
import app.video.ui.BitmapLoader;

/**
 * 拼图分割器
 */
public class PuzzleSplitter {

    private JActivity activity;
    private PuzzleSize size;// 拼图3x3、4x4...
    private String[] pieceFiles;// 拼图碎片
    private String[] presentFiles;// 拼图碎片在原图中的位置图
    private Handler handler;
    private SplitCallback callback;
    /**
     * The task most recently started by splitImage, kept so cancelTask can ask TaskRunner to stop
     * it.
     */
    private SplitTask currentTask;
    private final BitmapLoader bitmapLoader = new BitmapLoader();

    public PuzzleSplitter(JActivity activity, PuzzleSize size, SplitCallback callback) {
        this.activity = activity;
        this.size = size;
        this.callback = callback;
        handler = new Handler();
    }

    public interface SplitCallback {
        void onSplit(String[] pieces, String[] presents);
    }

    /**
     * 拼图布局
     */
    public Point[] layout2x2 = {new Point(0, 0), new Point(302, 0), new Point(0, 272), new Point(302, 272)};
    public Point[] layout2x3 = {new Point(0, 0), new Point(171, 0), new Point(433, 0), new Point(0, 280), new Point(171, 280), new Point(433, 280)};
    public Point[] layout3x3 = {new Point(0, 0), new Point(201, 0), new Point(462, 0), new Point(0, 181), new Point(201, 181), new Point(462, 181), new Point(0, 377), new Point(201, 377), new Point(462, 377)};
    /**
     * Points are top-left pixel offsets in the source image, listed row by row, so index i pairs
     * with mask i and with the files puzzle_(i+1); in layout3x3, index 4 is (201, 181), the middle
     * piece. Each rectangle takes its width and height from its mask, so the image must reach past
     * the last offset plus that mask's size.
     */
    public Point[] layout4x4 = {new Point(0, 0), new Point(150, 0), new Point(345, 0), new Point(540, 0), new Point(0, 135), new Point(150, 135), new Point(345, 135), new Point(540, 135), new Point(0, 284), new Point(150, 284), new Point(345, 284), new Point(540, 284), new Point(0, 429), new Point(150, 429), new Point(345, 429), new Point(540, 429)};
    public Point[] layout5x5 = {new Point(0, 0), new Point(120, 0), new Point(277, 0), new Point(432, 0), new Point(589, 0), new Point(0, 108), new Point(120, 108), new Point(277, 108), new Point(432, 108), new Point(589, 108), new Point(0, 224), new Point(120, 224), new Point(277, 224), new Point(432, 224), new Point(589, 224), new Point(0, 342), new Point(120, 342), new Point(277, 342), new Point(432, 342), new Point(589, 342), new Point(0, 460), new Point(120, 460), new Point(277, 460), new Point(432, 460), new Point(589, 460)};

    /**
     * Any size not listed here yields null.
     */
    public Point[] layoutFor(PuzzleSize size) {
        switch (size) {
            case Two_X_Two:
                return layout2x2;
            case Two_X_Third:
                return layout2x3;
            case Third_X_Third:
                return layout3x3;
            case Four_X_Four:
                return layout4x4;
            case Five_X_Five:
                return layout5x5;
        }
        return null;
    }

    /**
     * Only asks TaskRunner to cancel; the field keeps its reference afterwards.
     */
    private void cancelTask() {
        if (currentTask != null) {
            TaskRunner.cancel(currentTask);
        }
    }

    /**
     * 释放操作
     */
    public void release() {
        cancelTask();
        if (handler != null) {
            // Passing null removes every pending post on this handler, including a delayed result
            // runnable, so onSplit cannot fire after release.
            handler.removeCallbacksAndMessages(null);
        }
        pieceFiles = null;
        presentFiles = null;
    }

    public void splitImage(String path) {
        if (AppUtils.isActivityValid(activity)) {
            activity.showLoading();
        }

        // The old task is cancelled before the new one is stored, so currentTask always names the
        // latest split.
        cancelTask();
        TaskRunner.execute(currentTask = new SplitTask(path));
    }

    /**
     * 分解拼图任务
     */
    private class SplitTask implements Runnable {
        private String path;

        private SplitTask(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            // Maps the given path to its download location before decoding.
            String pathNew = DownloadManager.getInstance().getDownloadPath(path);
            Bitmap original = bitmapLoader.loadBitmap(pathNew);
            // When the image can't be loaded, no files are written, but the same delivery is
            // posted. onSplit then fires only if arrays from an earlier split are still held, and
            // the loading view is dismissed either way.
            if (null == original) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A screen left while the cut ran gets no pieces: its views are gone.
                        if (callback != null && AppUtils.isActivityValid(activity)
                                && AppUtils.isNotEmpty(pieceFiles) && AppUtils.isNotEmpty(presentFiles)) {
                            callback.onSplit(pieceFiles, presentFiles);
                        }
                        cancelTask();
                        if (AppUtils.isActivityValid(activity)) {
                            activity.cancelLoading();
                        }
                        handler.removeCallbacks(this);
                    }
                }, 50);
                return;
            }

                // The paint's DST_IN mode is set up in createPaint.
                Paint paint = createPaint();
                // Removes files from a previous split before new ones with the same names are
                // written.
                deleteOldPieces();

                int[] resIds = getResourceIds(size);
                Point[] layout = layoutFor(size);
                // These arrays are sized from the masks, while deleteOldPieces counts rows times
                // columns, so both counts must agree. The loop fills its own references, since
                // release() can drop the fields while this task runs.
                final String[] pieces = pieceFiles = new String[resIds.length];
                final String[] presents = presentFiles = new String[resIds.length];

                final int originWidth = original.getWidth();
                final int originHeight = original.getHeight();

                // One pass per mask. layout[i] must exist for every mask index, so the layout
                // needs at least as many points as there are masks.
                for (int i = 0; i < resIds.length; i++) {
                    String pieceFile = null;
                    String presentFile = null;
                    BufferedOutputStream oPiece = null;
                    BufferedOutputStream oPresent = null;
                    try {
                        // Names are one-based: i = 0 writes puzzle_1.png and puzzle_present_1.png.
                        pieceFile = StoragePaths.CACHE_DIR + pieceName(i) + ".png";
                        presentFile = StoragePaths.CACHE_DIR + presentName(i) + ".png";

                        // The paths are stored before the files are opened, so an index whose
                        // write fails below still keeps its path in the arrays.
                        pieces[i] = pieceFile;
                        presents[i] = presentFile;

                        oPiece = new BufferedOutputStream(new FileOutputStream(pieceFile));
                        oPresent = new BufferedOutputStream(new FileOutputStream(presentFile));

                        final Bitmap resBitmap = BitmapFactory.decodeResource(BaseApplication.getAppContext().getResources(), resIds[i]);
                        final WeakReference<Bitmap> res = new WeakReference<>(resBitmap);
                        // The piece rectangle cut from the original has exactly the mask's width
                        // and height.
                        final int resWidth = res.get().getWidth();
                        final int resHeight = res.get().getHeight();

                        Point position = layout[i];
                        // If the rectangle runs past the image, createBitmap throws
                        // IllegalArgumentException. The catch below takes only IOException, so
                        // that exception leaves run after the finally block, before the result is
                        // posted.
                        final Bitmap piece = Bitmap.createBitmap(original, position.x, position.y, resWidth, resHeight);

                        // ARGB_8888 keeps an alpha channel, so the area outside the mask stays
                        // transparent in the saved PNG.
                        final Bitmap presentBitmap = Bitmap.createBitmap(resWidth, resHeight, Bitmap.Config.ARGB_8888);
                        final WeakReference<Bitmap> present = new WeakReference<>(presentBitmap);
                        final Canvas canvasPiece = new Canvas(presentBitmap);
                        canvasPiece.drawBitmap(piece, 0, 0, null);
                        // 用拼图形状做遮罩
                        canvasPiece.drawBitmap(res.get(), 0, 0, paint);
                        canvasPiece.drawBitmap(present.get(), 0, 0, null);
                        // 保存拼图文件
                        present.get().compress(Bitmap.CompressFormat.PNG, 85, oPiece);
                        presentBitmap.recycle();
                        present.clear();

                        // A full-size transparent canvas with only this piece drawn at its offset;
                        // for 3x3 index 4, the piece lands at (201, 181).
                        final Bitmap puzzleBitmap = Bitmap.createBitmap(originWidth, originHeight, Bitmap.Config.ARGB_8888);
                        final WeakReference<Bitmap> puzzle = new WeakReference<>(puzzleBitmap);
                        final Canvas canvasPuzzle = new Canvas(puzzleBitmap);
                        canvasPuzzle.drawBitmap(piece, position.x, position.y, null);
                        // The mask sits at the same offset as the piece, so DST_IN trims just that
                        // region and the rest stays empty.
                        canvasPuzzle.drawBitmap(res.get(), position.x, position.y, paint);
                        canvasPuzzle.drawBitmap(puzzle.get(), 0, 0, null);
                        // 保存拼图碎片在原图尺寸中的位置文件
                        puzzle.get().compress(Bitmap.CompressFormat.PNG, 85, oPresent);
                        // The per-piece bitmaps are recycled here, while the original stays alive
                        // until every piece is cut.
                        piece.recycle();
                        resBitmap.recycle();
                        puzzleBitmap.recycle();
                        puzzle.clear();
                        res.clear();

                    } catch (IOException e) {
                        // An open or write failure is logged and the loop goes on to the next
                        // piece, so that piece's file may be missing or partial.
                        Logger.error(e.getMessage());
                    } finally {
                        // Each stream is flushed and closed only if it was opened, even after a
                        // failure part-way through the piece.
                        if (oPiece != null) {
                            try {
                                oPiece.flush();
                                oPiece.close();
                            } catch (IOException e) {
                                Logger.error(e.getMessage());
                            }
                        }
                        if (oPresent != null) {
                            try {
                                oPresent.flush();
                                oPresent.close();
                            } catch (IOException e) {
                                Logger.error(e.getMessage());
                            }
                        }
                    }
                }
                // Recycled only after the loop, since every piece is cut from this one bitmap.
                original.recycle();
                original = null;

            // Delivers the result on the handler's thread after 50 ms. It reads the fields, not
            // the local arrays, so a release during the split leaves nothing to deliver.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A screen left while the cut ran gets no pieces: its views are gone.
                    if (callback != null && AppUtils.isActivityValid(activity)
                            && AppUtils.isNotEmpty(pieceFiles) && AppUtils.isNotEmpty(presentFiles)) {
                        callback.onSplit(pieceFiles, presentFiles);
                    }
                    // Runs after delivery, so the loading view closes even when onSplit was
                    // skipped.
                    cancelTask();
                    if (AppUtils.isActivityValid(activity)) {
                        activity.cancelLoading();
                    }
                    handler.removeCallbacks(this);
                }
            }, 50);
        }

        /**
         * Picks the mask image set for each size; any size not listed yields null.
         */
        private int[] getResourceIds(PuzzleSize size) {
            switch (size) {
                case Two_X_Two:
                    return ResourceIds.colorIcons;
                case Two_X_Third:
                    return ResourceIds.lineIcons;
                case Third_X_Third:
                    return ResourceIds.connectIcons;
                case Four_X_Four:
                    return ResourceIds.puzzleIcons;
                case Five_X_Five:
                    return ResourceIds.webIcons;
            }
            return null;
        }

        private Paint createPaint() {
            Paint paint = new Paint();
            // DST_IN keeps the destination pixels only where the drawn mask is opaque, scaled by
            // the mask's alpha, which turns a rectangle into a jigsaw shape.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            return paint;
        }

        private void deleteOldPieces() {
            // The count comes from rows times columns; for example, Four_X_Four gives 16 pairs of
            // files to remove.
            int count = PuzzleSize.getRowCount(size) * PuzzleSize.getColumnCount(size);
            for (int i = 0; i < count; i++) {
                String pieceFile = StoragePaths.CACHE_DIR + pieceName(i) + ".png";
                String presentFile = StoragePaths.CACHE_DIR + presentName(i) + ".png";
                // The result of delete is ignored, so a file that does not exist yet is no error.
                new File(pieceFile).delete();
                new File(presentFile).delete();
            }
        }

        private String pieceName(int index) {
            return "puzzle_" + (index + 1);
        }

        private String presentName(int index) {
            return "puzzle_present_" + (index + 1);
        }
    }

    public int getPieceCount(PuzzleSize size) {
        // Counts the layout's points, for example 9 for Third_X_Third; a size without a layout
        // makes layoutFor return null, and this call then throws.
        return layoutFor(size).length;
    }
}
