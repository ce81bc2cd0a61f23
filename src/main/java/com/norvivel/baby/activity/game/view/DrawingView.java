/*
 * Shows a picture as a coloring canvas that recolors the tapped region with the chosen color. The
 * constructor flattens the given bitmap onto white and scales it to the size of the passed view,
 * and onDraw draws that result. A tap reads the pixel under the finger and, unless it is an
 * outline color, queues a FillTask on the serial executor. The task changes the region off the
 * main thread and redraws when done. Fills of white or palette regions are logged in the shared
 * MoveHistory, and revertColor replays a logged entry to restore a region's earlier color.
 */
package com.norvivel.baby.activity.game.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;

import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.List;

import app.puzzle.MoveHistory;
import app.puzzle.MoveRecord;

import util.AppUtils;
import util.Logger;

import fill.ImageMemory;

public class DrawingView extends View {
    public static final String TAG = DrawingView.class.getSimpleName();
    /**
     * Instance field, unlike the other colors; it is the color erase mode fills with.
     */
    public final int whiteColor = Color.parseColor("#FFFFFF");

    public static final int blackColor = Color.parseColor("#000000");
    public static final int borderColor = AppUtils.getColor(R.color.color_BlackTransparent);

    private Bitmap canvasBitmap;

        /**
         * Built during field initialization, before the constructor body runs, so it is ready when
         * the constructor calls flattenOnWhite.
         */
        private Paint fillPaint = getPaint();


    private Paint strokePaint = null;

    private final Point touchPoint = new Point();

    private boolean eraseMode = false;
    private boolean touchEnabled = true;
    /**
     * Starts as the first entry of the drawing_color_hex palette until setTargetColor changes it.
     */
    private int targetColor = Color.parseColor(BaseApplication.getAppContext().getResources().getStringArray(R.array.drawing_color_hex)[0]);
    /**
     * Compares only red, green and blue, so alpha is ignored; any pixel with 255 in all three
     * counts as white.
     */
    private boolean isWhite(int color) {
        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);

        return red == 255 && blue == 255 && green == 255;
    }
    // Outline colors are never filled.
    public static boolean isFillable(int color) {
        return color != -16777216 && color != blackColor && color != borderColor ;

    }

    /**
     * The view must already have a size: its width and height set the canvas size, and
     * Bitmap.createScaledBitmap rejects zero. The caller's bitmap is not drawn directly; a
     * flattened, scaled copy becomes canvasBitmap.
     */
    public DrawingView(Activity activity, View view, Bitmap bitmap) {
        super(activity);

        strokePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeWidth(1);

        WeakReference<Bitmap> bmpTemp=new WeakReference<>(bitmap);
        Bitmap bmpOld=bmpTemp.get();
        Bitmap bitmapOne =  flattenOnWhite( bmpOld);
        bmpTemp.clear();

        WeakReference<Bitmap> bmptemp = new WeakReference<>(bitmapOne);
        this.canvasBitmap=Bitmap.createScaledBitmap(bmptemp.get(),view.getWidth(),view.getHeight(),true);
        bmptemp.clear();

    }

    /**
     * Changes one region of the shared canvas bitmap in the background, then invalidates the view
     * on the main thread. Every caller uses the serial executor, so fills run one after another in
     * tap order.
     */
    private class FillTask extends AsyncTask<Void, Void, Void> {
        private Bitmap bitmap;
        private int color;
        private int newColor;
        private Point startPoint;
        private boolean clearWhiteLogs;

        public FillTask(Bitmap bitmap, Point startPoint, int color, int newColor, boolean clearWhiteLogs) {
            this.bitmap = bitmap;
            // A copy, so a later tap moving touchPoint does not move this queued fill.
            this.startPoint = new Point(startPoint);
            this.color = color;
            this.newColor = newColor;
            this.clearWhiteLogs = clearWhiteLogs;
        }


        // Drops history entries whose pixel is white again.
        private void clearWhiteLogs(){

            // Loops over an array snapshot so entries can be removed from the history during the
            // loop. Row is read as x and column as y, matching how recordFill stores the point.
            MoveRecord[] allLog = MoveHistory.getInstance().toArray();
            for (MoveRecord log : allLog) {
                int pixel = canvasBitmap.getPixel(log.getRow(),log.getColumn());
                if (isWhite(pixel)) {
                    MoveHistory.getInstance().remove(log);
                }
            }
        }


        /**
         * Runs on the worker thread. History cleanup comes after the fill, so it checks the
         * updated pixels.
         */
        protected Void fillRegion(Void... params) {
            ImageMemory imageMemory = new ImageMemory(bitmap, color, newColor);
            imageMemory.fill(startPoint.x, startPoint.y);
            if(clearWhiteLogs){
                clearWhiteLogs();
            }

            return null;
        }

        @Override protected Void doInBackground(Void... params) {
            return  fillRegion(params);
        }

        protected void refreshView(Void result) {
            invalidate();
        }

        @Override protected void onPostExecute(Void result) {
            refreshView(result);
        }
    }


    private Paint getPaint() {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }

    private Paint getRectPaint() {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // -1 is opaque white, so the rectangle drawn with this paint forms the white background in
        // flattenOnWhite.
        paint.setColor(-1);
        return paint;
    }

    /**
     * The stored color is the region's color before the fill (callers pass prevColor), which is
     * what revertColor later restores.
     */
    private void recordFill(Point pt, int targetColor) {
        Logger.debug(TAG," putLog pt.x"+pt.x);
        Logger.debug(TAG," putLog pt.y"+pt.y);
        Logger.debug(TAG," putLog targetColor " + targetColor);
        MoveRecord moveRecord = new MoveRecord();
        moveRecord.set(pt.x, pt.y, targetColor);
        MoveHistory.getInstance().add(moveRecord);
    }

    /**
     * Parses the palette from resources on every call. The locals blue1 and green1 hold the
     * palette's green and blue channels, so each channel is still compared with the same channel;
     * alpha is not compared.
     */
    public boolean isPaletteColor(int color) {
        Resources res = BaseApplication.getAppContext().getResources();
        String[] paleteColors = res.getStringArray(R.array.drawing_color_hex);
        int len = paleteColors.length;

        int red = Color.red(color);
        int blue = Color.blue(color);
        int green = Color.green(color);

        for (int i = 0; i < len; i++) {
            int palete = Color.parseColor(paleteColors[i]);
            int red1 = Color.red(palete);
            int blue1 = Color.green(palete);
            int green1 = Color.blue(palete);

            if(red == red1 && green == blue1 && blue == green1) {
                return true;
            }
        }

        return false;
    }

    // Draws the bitmap over a white background.
    public Bitmap flattenOnWhite(Bitmap bitmap) {
        // The output has the input's size. Transparent pixels end up white because the white
        // rectangle is drawn before the bitmap.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        Paint whitePaint = getRectPaint();
        canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), whitePaint);
        canvas.drawBitmap(bitmap, 0, 0, fillPaint);

        return output;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public int getTargetColor() {
        return targetColor;
    }

    /**
     * Moves touchPoint to the logged point and refills the region there with the logged color.
     * Passing true then drops history entries whose pixel is white after the fill. Nothing happens
     * when the record or the canvas is null.
     */
    public void revertColor(MoveRecord log) {
        Logger.debug(TAG," revertColor log != null " + (log != null));
        Logger.debug(TAG," revertColor mBitmap != null " + (canvasBitmap != null));
        if (log != null && canvasBitmap != null) {
            touchPoint.x = log.getRow();
            touchPoint.y = log.getColumn();
            int prevColor = canvasBitmap.getPixel(touchPoint.x, touchPoint.y);
            new FillTask(canvasBitmap, touchPoint, prevColor, log.getCount(),true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    public void setEnableTouch(boolean flag) {
        this.touchEnabled = flag;
    }

    public void setEraseMode(boolean eraseMode) {
        this.eraseMode = eraseMode;
    }

    public void setTargetColor(int targetColor) {
        this.targetColor = targetColor;
    }

    @Override protected void onDraw(Canvas canvas) {
        // The bitmap is drawn unscaled at the origin; it already has the view's size from the
        // constructor.
        canvas.drawBitmap(canvasBitmap, 0, 0, strokePaint);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();

        // Only ACTION_DOWN starts a fill, yet the method returns true for every event, so the view
        // keeps the whole gesture.
        if (isTouchEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint.x = (int) eventX;
            touchPoint.y = (int) eventY;
            int prevColor = canvasBitmap.getPixel(touchPoint.x, touchPoint.y);
            if(isFillable(prevColor)) {
                // In erase mode only palette-colored regions turn white; white and non-palette
                // colors are left alone.
                if (eraseMode) {
                    if (isFillable(prevColor) && isPaletteColor(prevColor)) {
                        new FillTask(canvasBitmap, touchPoint, prevColor, whiteColor, true).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    }
                } else {
                    // A white region, or a palette region of a different color, is logged and then
                    // filled with targetColor. A region already in targetColor, for example, is
                    // left untouched.
                    if (isWhite(prevColor) && isFillable(prevColor)) {
                        recordFill(touchPoint, prevColor);
                        new FillTask(canvasBitmap, touchPoint, prevColor, targetColor, false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    } else if (isPaletteColor(prevColor) && prevColor != targetColor && isFillable(prevColor)) {
                        recordFill(touchPoint, prevColor);
                        new FillTask(canvasBitmap, touchPoint, prevColor, targetColor, false).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    }
                }
                // Redraws right after queueing; the finished fill triggers another redraw from
                // onPostExecute.
                invalidate();
            }
        }

        return true;
    }
}
