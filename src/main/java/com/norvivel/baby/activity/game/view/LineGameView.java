/*
 * Runs a connect-the-dots game on a transparent SurfaceView. It draws numbered points from the
 * DrawState highlights and lets the user drag from the selected point to the next one in index
 * order; accepted points go into the DrawState markers array, and consecutive entries are joined
 * with lines. On touch down it picks the point under the finger and starts a short gesture path.
 * Moves extend that path while its drift stays within budget, and lifting the finger appends the
 * next point if the stroke reaches it. Every redraw goes through the Handler, which posts
 * DrawRunnable; that runnable clears the surface, paints everything and tells the listener when
 * all points are connected.
 */
package com.norvivel.baby.activity.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.norvivel.baby.R;
import com.norvivel.baby.application.BaseApplication;

import app.puzzle.DrawState;
import app.puzzle.DrawTool;
import app.puzzle.MarkerSize;
import app.puzzle.PointMarker;

import util.AppUtils;
import util.Logger;

public class LineGameView extends SurfaceView implements SurfaceHolder.Callback {
	public static final String TAG = "LineGameView";
	private SurfaceHolder surfaceHolder;
	private float touchX;
	private float touchY;
	/**
	 * Static, so every instance shares these two values and the last surface created or changed in
	 * any instance sets them.
	 */
	private static int viewWidth;
	private static int viewHeight;
	private DrawRunnable drawRunnable = new LineGameView.DrawRunnable();
	private PaintHolder paints = new PaintHolder();
	/**
	 * The live stroke for the current touch. It is restarted on each touch down and reset on touch
	 * up, after its shape has been used to test whether the next point was reached.
	 */
	private Path gesturePath = new Path();
	/**
	 * Rebuilt from gesturePath by updateGestureRegion. When the path is empty the previous region
	 * is left in place.
	 */
	private Region gestureRegion = new Region();
	private Paint clearPaint;
	/**
	 * Set to the marker radius each time initPaints runs. resetIfMoved uses it as the per-axis
	 * distance beyond which a touch counts as moved.
	 */
	private float moveThreshold;
	private long downTime;
	private long upTime;
	private long lastEventTime;
	/**
	 * Sum, over the move events of one gesture, of how far the finger was from the nearest point
	 * already on the path. canAddNextPoint compares it with a budget.
	 */
	private double gestureDistance = 0;
	private LineGameListener listener;

	/**
	 * タッチの押下から離すまでが短いか判定
	 */
	public boolean isQuickTap() {
		// True when down and up were less than 500 ms apart. Both stamps are zeroed by resetTimes,
		// so two zero stamps also count as a quick tap.
		return Math.abs(downTime - upTime) < 500L;
	}

	/**
	 * 静止している
	 */
	public boolean isIdleSinceLastEvent() {
		// Compares the current time with lastEventTime and needs more than 500 ms between them.
		return Math.abs(System.currentTimeMillis() - lastEventTime) > 500L;
	}

	/**
	 * Draws one frame per post; it does not repost itself, so every redraw comes from
	 * scheduleRedraw or setDrawStatus.
	 */
	private class DrawRunnable implements Runnable {
		@Override
		public void run() {
			long t = System.currentTimeMillis();
			// lockCanvas can return null while the surface is not ready. Then nothing is drawn,
			// but the completion check below still runs.
			Canvas c = surfaceHolder.lockCanvas();
			if (c != null) {
				// clearPaint uses PorterDuff CLEAR, which wipes the previous frame to full
				// transparency so the views behind show through.
				c.drawPaint(clearPaint);
				synchronized (paints) {
					if (AppUtils.isNotEmpty(getConnectLineData())) {
						drawAll(c);
					}
				}

				c.save();
				c.restore();
				surfaceHolder.unlockCanvasAndPost(c);
			}
			Logger.debug(TAG, "DrawRunnable connectLineData.size "
					+ getConnectLineData().size());
			if (AppUtils.isNotEmpty(getConnectLineData())
					&& AppUtils.isNotEmpty(getClickConnectLineData())) {
				// Completion is a count check. With five points at keys 0 to 4, the start point
				// plus four accepted points gives five markers, and the listener is told the game
				// is complete.
				if (getClickConnectLineData().size() >= getConnectLineData()
						.size()) {
					getListerner().onGameCompleted(LineGameView.this);
				}
			}

			// Holds the thread until 50 ms have passed since this frame began, so one frame takes
			// at least 50 ms.
			waitUntil(t, 50L);
		}
	}

	/**
	 * Spins with Thread.yield rather than sleeping, so the calling thread stays busy for the whole
	 * wait.
	 */
	private void waitUntil(long time, long waitMilli) {
		while (System.currentTimeMillis() - time < waitMilli) {
			Thread.yield();
		}
	}

	private enum DrawStatus {
		/**
		 * 単点
		 */
		EachPoint,
		/**
		 * 完成
		 */
		Complete,
		/**
		 * フォーカス
		 */
		Focus,
		/**
		 * 各点の接続
		 */
		ConnectEachPoint;

		/**
		 * Maps an ordinal back to a constant. An order outside 0 to 3 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static DrawStatus getStatus(int order) {
			return values()[order];
		}
	}

	private class PaintHolder {
		public Paint linePaint;
		public Paint circlePaint;
		public Paint textPaint;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Takes the size from the surface frame. surfaceChanged overwrites it with the reported
		// width and height.
		LineGameView.viewWidth = Math.abs(holder.getSurfaceFrame().right
				- holder.getSurfaceFrame().left);
		LineGameView.viewHeight = Math.abs(holder.getSurfaceFrame().bottom
				- holder.getSurfaceFrame().top);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		LineGameView.viewWidth = width;
		LineGameView.viewHeight = height;
		// Going through setDrawStatus posts a first frame as soon as the surface has a size.
		setDrawStatus(DrawStatus.ConnectEachPoint);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cancels any pending frame so DrawRunnable does not try to lock a surface that is gone.
		stopRedraw();
	}

	public LineGameView(Context context) {
		super(context);
		initView();
		initPaints();
	}

	public LineGameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
		initPaints();
	}

	private void initPaints() {
		// Forces software rendering for this view.
		setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
		moveThreshold = getRadius();
		clearPaint = new Paint();
		paints.linePaint = getLinePaint();
		paints.circlePaint = getCircylePaint();
		paints.textPaint = getTextPaint();
		RectF bounds = new RectF();
		gesturePath.computeBounds(bounds, true);
		// Without the CLEAR mode, drawPaint in DrawRunnable would paint an opaque fill instead of
		// erasing.
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
	}

	private void initView() {
		drawRunnable = new LineGameView.DrawRunnable();
		paints = new LineGameView.PaintHolder();
		gesturePath = new Path();
		gestureRegion = new Region();
		surfaceHolder = getHolder();
		// A transparent format together with setZOrderOnTop places the surface above the window,
		// with cleared pixels showing what lies behind.
		surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
		surfaceHolder.addCallback(this);
		setZOrderOnTop(true);
	}

	public void scheduleRedraw() {
		// Pending posts are removed from both the view and the handler before the new post, so at
		// most one frame stays queued on the handler.
		removeCallbacks(drawRunnable);
		handler.removeCallbacks(drawRunnable);
		// Each scheduled redraw puts the status back to EachPoint, which updateDrawStatus reads
		// when choosing Focus.
		status = DrawStatus.EachPoint;
		handler.post(drawRunnable);
	}

	private void drawAll(Canvas c) {
		// Points first, then the accepted connecting lines, then the live stroke on top.
		drawEachPoints(c);
		drawClickLines(c);
		switch (status) {
		case EachPoint:
			break;
		default:
			break;

		}
		Logger.debug(TAG, "drawData gesturePath.isEmpty " + gesturePath.isEmpty());
		if (!gesturePath.isEmpty()) {
			c.drawPath(gesturePath, paints.linePaint);
		}
		Logger.debug(TAG, " getGestureHistory() " + getGestureHistory().size());
	}

	private void drawEachPoints(Canvas canvas) {
		// Reads the arrays by key with get(i), so points are expected at keys 0 to size-1.
		for (int i = 0; i < getConnectLineData().size(); i++) {
			PointMarker point = getConnectLineData().get(i);
			drawPoint(point, canvas);
		}
	}

	private void drawPoint(PointMarker marker, Canvas canvas) {
		Point point = marker.position;
		int x = point.x;
		int y = point.y;
		// Radius, stroke width and text size all come from the current DrawState size, so changing
		// the size changes the next frame.
		int r = getRadius();
		RectF rect = new RectF(x - r, y - r, x + r, y + r);
		Logger.debug(TAG + " drawEachPoint x " + x);
		Logger.debug(TAG + " drawEachPoint y " + y);
		Logger.debug(TAG + " drawEachPoint radius " + r);
		canvas.drawCircle(x, y, r, paints.circlePaint);
		paints.textPaint.setTextSize(getTextSize());
		// Labels start at 1, so the point with index 0 shows "1".
		String text = String.valueOf(marker.index + 1);
		// With centered text and radius 10, the label's center line sits at x-5 with its baseline
		// at y-15, above and to the left of the circle's center.
		canvas.drawText(text, rect.left + r / 2, rect.top - r / 2,
				paints.textPaint);
	}

	private void drawClickLines(Canvas c) {
		if (AppUtils.isNotEmpty(getClickConnectLineData())) {
			if (getClickConnectLineData().size() > 1) {
				// Joins each entry at key i to the one at key i+1. A missing key gives null, and
				// drawLine skips that pair.
				for (int i = 0; i < getClickConnectLineData().size(); i++) {
					int nextIndex = i + 1;
					if (nextIndex < getClickConnectLineData().size()) {
						drawLine(getClickConnectLineData().get(i),
								getClickConnectLineData().get(nextIndex), c);
					}
				}
			}
		}
	}

	private void drawLine(PointMarker a, PointMarker b, Canvas c) {
		if (a != null && b != null) {
			c.drawLine(a.position.x, a.position.y, b.position.x, b.position.y,
					paints.linePaint);
		}
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the view, normally the
	 * main thread, so DrawRunnable and its 50 ms wait run there.
	 */
	private Handler handler = new Handler();

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stored as a float and read only by updateDrawStatus, which needs a single finger before
		// it switches to Focus.
		pointerCount = event.getPointerCount();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new touch starts the drift budget of canAddNextPoint from zero.
			gestureDistance = 0;
			setupMotionCoordinate(event);
			Logger.debug("ConnectLineGameView  x:" + touchX + " y:" + touchY);
			// touchX and touchY were just set by setupMotionCoordinate. They are truncated to ints
			// for the hit test.
			PointMarker marker = findPointAt((int) touchX, (int) touchY);
			boolean isStartPoint = canStartConnection(marker);
			boolean isLastConnectionPoint = isLastPoint(marker);
			boolean isConjectionPoint = isConnectablePoint(marker);
			Logger.debug("ConnectLineGameView isStartPoint " + isStartPoint);
			Logger.debug("ConnectLineGameView isLastConnectionPoint "
					+ isLastConnectionPoint);
			Logger.debug("ConnectLineGameView isConjectionPoint "
					+ isConjectionPoint);
			Logger.debug("ConnectLineGameView getClickConnectLineData().size() "
					+ getClickConnectLineData().size());
			// A connectable touched point becomes the selected point, which drives
			// getNextPointByTouchDown and the move budget.
			if (isConjectionPoint && marker != null) {
				setClickPointData(marker);
			}
			// Kept even when null. isPointNearPath then returns false, so only the region test can
			// accept the next point on release.
			touchDownPoint = marker;
			// Seeds a non-empty path, because ACTION_MOVE extends the stroke only when gesturePath
			// is not empty.
			startGesture(event);
			scheduleRedraw();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!gesturePath.isEmpty()) {
				Point point = new Point();
				point.x = (int) event.getX();
				point.y = (int) event.getY();
				// Distance is measured from the new finger position to the closest sample on the
				// existing path before this move is added.
				float[] pathPoint = nearestPointOnPath(gesturePath, point.x,
						point.y);
				double distance = distance2D(point.x, point.y, pathPoint[0],
						pathPoint[1]);
				gestureDistance += distance;
				Logger.debug(TAG + " ACTION_MOVE distance " + distance);
				Logger.debug(TAG + " ACTION_MOVE gestureDistance " + gestureDistance);

				// The stroke keeps growing only while the drift budget holds. Once it is spent,
				// further moves still redraw but no longer extend the path.
				if (canAddNextPoint(getNextPointByTouchDown())) {
					gesturePath.lineTo(event.getX(), event.getY());
				}
			}

			scheduleRedraw();
			// Runs after the redraw is queued, using the down position that setupMotionCoordinate
			// stored.
			resetIfMoved(event);
			break;
		case MotionEvent.ACTION_UP:
		// Cancel is treated like a release, so a cancelled gesture can still connect a point.
		case MotionEvent.ACTION_CANCEL:
			upTime = System.currentTimeMillis();
			// Must run before gesturePath.reset below, because it tests the finished stroke
			// against the next point.
			PointMarker nextPoint = getNextPointByGesture();

			// An accepted point is written at its own index key here, and addClickPoint then
			// writes it again. For index 0 that second write goes to key size instead.
			if (canConnectToLast(nextPoint)) {
				setLastEditAction(DrawTool.LINE);
				getClickConnectLineData().put(nextPoint.index, nextPoint);
				addClickPoint(nextPoint);
			}
			gesturePath.reset();
			updateGestureRegion();
			gestureDistance = 0;
			scheduleRedraw();
			// Called after the marker update so the listener sees the state that includes any
			// point just accepted.
			updateDrawStatus();
		}
		// Returning true consumes every event, so move and up events keep arriving for this
		// gesture.
		return true;
	}

	private boolean canAddNextPoint(PointMarker nextPoint) {
		boolean result = false;
		if (getClickPointData() != null && nextPoint != null) {
			Path path = gesturePath;
			float length = new PathMeasure(path, false).getLength();
			double distance = distance(getClickPointData().position,
					nextPoint.position);
			Logger.debug(TAG + " addNextPoint length " + length);
			Logger.debug(TAG + " addNextPoint distance " + distance);
			Logger.debug(TAG + " addNextPoint 3 * distance " + 3 * distance);
			Logger.debug(TAG + " addNextPoint gestureDistance " + gestureDistance);
			// The drift budget is three times the straight distance between the selected point and
			// the next point. With points at (100,100) and (100,200) the distance is 100, so drift
			// up to 300 is allowed.
			if (gestureDistance <= ((double) 3 * distance)) {
				result = true;
			}
		}

		return result;
	}

	private double distance(Point d1, Point d2) {

		// Differences and squares are computed in int before the square root.
		return Math.sqrt((d1.x - d2.x) * (d1.x - d2.x)
				+ (d1.y - d2.y) * (d1.y - d2.y));
	}

	private boolean canStartConnection(PointMarker marker) {
		// While only the start point is recorded, the sole accepted start is index 0.
		boolean isFirstEmpty = getClickConnectLineData().size() == 1;
		if (isFirstEmpty) {
			return marker != null && marker.index == 0;
		}

		if (marker == null || getClickPointData() == null) {
			return false;
		}
		boolean result = false;
		// Otherwise the final point, the selected point itself, the point right after it, or index
		// 0 all count as a start.
		if (AppUtils.isNotEmpty(getClickConnectLineData())
				&& getLastConnectLineData().index == marker.index) {
			result = true;
		} else {
			if (getClickPointData().index <= marker.index
					&& Math.abs(
							marker.index - getClickPointData().index) <= 1) {
				result = true;
			} else if (marker.index == 0) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	private boolean canConnectToLast(PointMarker nextPoint) {
		if (nextPoint != null && getLastClickData() != null) {
			// Normal progress: the next point must be exactly one index after the last accepted
			// one, for example 2 after 1.
			if (getLastClickData().index < nextPoint.index
					&& nextPoint.index - getLastClickData().index == 1) {
				return true;
			}
			// Lets the final point follow when only index 0 has been accepted.
			if (getLastClickData().index == 0
					&& getLastConnectLineData().index == nextPoint.index) {
				return true;
			}
			// Closes the loop: when the last accepted entry is the final point, index 0 may
			// follow. With points 0 to 4 and 4 accepted last, 0 qualifies.
			return (nextPoint.index == 0
					&& getLastConnectLineData().index == getLastClickData().index);

		} else {
			return false;
		}
	}

	private boolean updateDrawStatus() {
		boolean result = false;
		// While any marker exists, the listener only hears about the selected point. The Focus and
		// EachPoint switch applies only to an empty markers array.
		if (getClickConnectLineData().size() > 0) {
			if (getListerner() != null && getClickPointData() != null) {
				getListerner().onPointClicked(getClickPointData());
			}
		} else if ((isIdleSinceLastEvent() && pointerCount == 1
				&& status == DrawStatus.EachPoint && isQuickTap())) {
			status = DrawStatus.Focus;
		} else {
			status = DrawStatus.EachPoint;
		}
		return result;
	}

	/**
	 * Cancels pending frames, sets the status, then posts one new frame.
	 */
	public void setDrawStatus(DrawStatus drawStatus) {
		handler.removeCallbacks(drawRunnable);
		removeCallbacks(drawRunnable);
		status = drawStatus;
		handler.post(drawRunnable);
	}

	private DrawStatus status = DrawStatus.EachPoint;

	private PointMarker getNextPoint() {
		PointMarker result = null;
		if (getLastClickData() != null) {
			// Walks to the point after the last accepted one and wraps from the final index to 0.
			// The arrays are read by key, so keys must match indices.
			if (getLastClickData().index < getConnectLineData().size() - 1) {
				int nextIndex = getLastClickData().index + 1;
				result = getConnectLineData().get(nextIndex);
			} else if (getLastClickData().index == getConnectLineData().size()
					- 1) {
				result = getConnectLineData().get(0);
			}
		}
		return result;
	}

	private PointMarker getNextPointByTouchDown() {
		PointMarker result = null;
		if (getClickPointData() != null) {
			// Same wrap rule, but starting from the selected point instead of the last accepted
			// one.
			if (getClickPointData().index < getConnectLineData().size() - 1) {
				int nextIndex = getClickPointData().index + 1;
				result = getConnectLineData().get(nextIndex);
			} else if (getClickPointData().index == getConnectLineData().size()
					- 1) {
				result = getConnectLineData().get(0);
			}
		}
		return result;
	}

	private PointMarker getNextPointByGesture() {
		// Accepts the candidate if the gesture region overlaps its touch area or any sample of the
		// stroke comes near the touch-down point or the candidate.
		PointMarker candidate = getNextPoint();
		PointMarker result = null;
		updateGestureRegion();
		if (candidate != null) {
			boolean isPathContained = isPointNearPath(gesturePath,
					candidate.index, candidate.position.x, candidate.position.y);

			if (isPointNearRegion(gestureRegion, candidate) || isPathContained) {
				result = candidate;
			}
		}
		return result;
	}

	public boolean isPointNearPath(Path path, int candidateIndex, int pointX,
			int pointY) {
		if (touchDownPoint != null) {
			Logger.debug("ConnectLineGameView isPointContainePath touchDownPoint.index "
					+ touchDownPoint.index);
			Logger.debug("ConnectLineGameView isPointContainePath index "
					+ touchDownPoint.index);
		}
		int touchRangeMutiple = getTouchRangeMutiple();
		// Only a stroke that started on a lower index than the candidate can succeed here.
		if (touchDownPoint == null || touchDownPoint.index >= candidateIndex) {
			return false;
		} else {
			PathMeasure pathMeasure = new PathMeasure(path, false);
			float length = pathMeasure.getLength();
			int maxCount = 20;
			// The path is split into 20 equal steps. A zero-length path skips the loop and returns
			// false.
			float step = length / maxCount;
			float distance = 0;
			int count = 0;
			float[] fc = new float[2];
			// Both squares have a half-width of radius times getTouchRangeMutiple. With radius 10
			// and multiple 3, each square is 60 by 60.
			RectF startPoint = new RectF(touchDownPoint.position.x - getRadius()
					* touchRangeMutiple, touchDownPoint.position.y - getRadius()
					* touchRangeMutiple, touchDownPoint.position.x + getRadius()
					* touchRangeMutiple, touchDownPoint.position.y + getRadius()
					* touchRangeMutiple);
			RectF endPoint = new RectF(pointX - getRadius() * touchRangeMutiple,
					pointY - getRadius() * touchRangeMutiple, pointX + getRadius()
							* touchRangeMutiple, pointY + getRadius()
							* touchRangeMutiple);
			// Sample at most 30 points along the path
			while (distance < length) {
				if (count >= maxCount * 1.5) {
					break;
				}

				// Only the position is needed, so the tangent output is passed as null.
				pathMeasure.getPosTan(distance, fc, null);
				if (endPoint.contains(fc[0], fc[1])
						|| startPoint.contains(fc[0], fc[1])) {
					return true;
				}
				distance += step;
				count++;
			}
		}
		return false;
	}

	private boolean isLastPoint(PointMarker putingPoint) {

		// Matches the final point of the whole set or the last accepted point. It reads the last
		// point of the set, so that set must be non-empty.
		if (putingPoint != null && getLastConnectLineData().index == putingPoint.index) {
			return true;
		} else if (putingPoint != null && getLastClickData().index == putingPoint.index) {
			return true;
		}

		return false;
	}

	private boolean isConnectablePoint(PointMarker marker) {
		// With only the start point recorded, only index 0 may be selected.
		boolean isFirstEmpty = getClickConnectLineData().size() == 1;
		if (isFirstEmpty) {
			return marker != null && marker.index == 0;
		}
		boolean result = false;
		if (marker == null || getClickPointData() == null) {
			return false;
		}
		// A marker may be selected when it is the selected point or the one right after it, or
		// when it is index 0 or the final point. With selection at 2, touching 3 passes and
		// touching 4 fails.
		if (getClickPointData().index <= marker.index
				&& Math.abs(marker.index - getClickPointData().index) <= 1) {
			result = true;
		} else {
			if (marker.index == 0 || marker.index == getLastConnectLineData().index) {
				result = true;
			} else {
				result = false;
			}

		}
		return result;
	}

	private PointMarker findPointAt(int x, int y) {
		PointMarker selectedMarker = null;
		if (AppUtils.isNotEmpty(getConnectLineData())) {
			for (int i = 0; i < getConnectLineData().size(); i++) {
				PointMarker candidate = getConnectLineData().get(i);
				int centerX = candidate.position.x;
				int centerY = candidate.position.y;
				// The hit area is a square of half-width radius times the multiple, wider than the
				// drawn circle.
				int touchRange =LineGameView.this.getRadius()
						* getTouchRangeMutiple();
				RectF range = new RectF(centerX - touchRange,
						centerY - touchRange, centerX + touchRange, centerY
								+ touchRange);
				// The first match in key order wins, so where hit areas overlap, the lower index
				// is chosen.
				if (range.contains(x, y)) {
					selectedMarker = candidate;
					break;
				}
			}
		}
		return selectedMarker;
	}

	private Paint getTextPaint() {
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(getColor());
		// The text is centered on the x passed to drawText, which drawPoint relies on when placing
		// labels.
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(getTextSize());
		return textPaint;
	}

	private Paint getCircylePaint() {
		Paint result = new Paint(Paint.DITHER_FLAG);
		result.setAntiAlias(true);
		result.setColor(getColor());
		// The fill also takes the stroke width that setUpLineThickness assigns, so the circle
		// grows by half that width.
		result.setStyle(Paint.Style.FILL_AND_STROKE);
		result.setDither(true);
		return result;
	}

	private Paint getLinePaint() {
		Paint result = new Paint(Paint.DITHER_FLAG);
		result.setAntiAlias(true);
		result.setColor(getColor());
		result.setStyle(Paint.Style.STROKE);
		result.setDither(true);
		result.setStrokeWidth(getStrokeWidth());
		return result;
	}

	private void setupMotionCoordinate(MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		downX = event.getX();
		downY = event.getY();
		// Starts the quick-tap timing that isQuickTap compares against upTime.
		downTime = System.currentTimeMillis();
	}
	
	private int getTouchRangeMutiple(){
		int result;
		MarkerSize size = DrawState.getInstance().getSize();
		switch (size) {
		// SMALL markers get a larger multiple, 4 instead of 3, so their touch area stays usable.
		// For radius 5 the half-width is 20.
		case SMALL:
			result = 4;
			break;
		default:
			result = 3;
			break;
		}
		return result;
	}

	private PointMarker getLastClickData() {

		// Looks up key size-1, which is the latest entry only while markers occupy consecutive
		// keys from 0. On an empty array SparseArray.get(-1) returns null.
		return getClickConnectLineData().get(
				getClickConnectLineData().size() - 1);
	}

	private PointMarker getLastConnectLineData() {

		// Same key-based lookup for the final point of the whole set.
		return getConnectLineData().get(getConnectLineData().size() - 1);
	}

	public void setUpLineThickness(MarkerSize size) {
		setThicknessType(size);
		setLastEditAction(DrawTool.THICKNESS);
		// Circle and text paints take the new width too, because getCircylePaint and getTextPaint
		// do not set one.
		paints.linePaint.setStrokeWidth(getStrokeWidth());
		paints.circlePaint.setStrokeWidth(getStrokeWidth());
		paints.textPaint.setStrokeWidth(getStrokeWidth());
		// Clears pending frames and times before posting a single fresh frame.
		stopRedraw();
		scheduleRedraw();
	}

	public void setColor(int color) {
		DrawState.getInstance().setColor(color);
		setLastEditAction(DrawTool.COLOR);
		// Paints are rebuilt so they pick up the new color from DrawState. Reapplying the
		// thickness restores the stroke widths that the new circle and text paints lack.
		initPaints();
		if (DrawState.getInstance().getSize() != null) {
			setUpLineThickness(DrawState.getInstance().getSize());
		} else {
			scheduleRedraw();
		}
	}

	public static int getViewWidth() {
		return viewWidth;
	}

	public static int getViewHeight() {
		return viewHeight;
	}

	/**
	 * Samples the path every 1 unit of length, so the cost grows with stroke length. An empty path
	 * returns {0,0}.
	 */
	public float[] nearestPointOnPath(Path p, int touchX, int touchY) {
		float[] closest = new float[2];
		float[] pos = new float[2];
		float[] tan = new float[2];
		float minDistance = Float.MAX_VALUE;
		PathMeasure pathMeasure = new PathMeasure(p, false);
		float len = pathMeasure.getLength();
		for (float distance = 0; distance < len; distance += 1) {
			pathMeasure.getPosTan(distance, pos, tan);
			float curDistance = distance2D(touchX, touchY, pos[0], pos[1]);
			if (curDistance < minDistance) {
				minDistance = curDistance;
				closest[0] = pos[0];
				closest[1] = pos[1];
			}
		}
		return closest;
	}

	public float distance2D(float x1, float y1, float x2, float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		// Float version used for the drift measurement. distance(Point, Point) works on int
		// points.
		return (float) Math.sqrt((dx * dx) + (dy * dy));
	}

	private void updateGestureRegion() {
		if (!gesturePath.isEmpty()) {
			RectF bounds = new RectF();
			gesturePath.computeBounds(bounds, true);
			gestureRegion = new Region();
			// The path is turned into a region clipped to its own bounding box. Integer casts
			// truncate the bounds.
			gestureRegion.setPath(gesturePath, new Region((int) bounds.left,
					(int) bounds.top, (int) bounds.right, (int) bounds.bottom));
		}
	}

	private boolean isPointNearRegion(Region gestureRegion,
			PointMarker candidate) {
		int centerX = candidate.position.x;
		int centerY = candidate.position.y;
		// Tests the candidate's center and the four edge midpoints of its touch square, then
		// whether either the square or the region's bounds contains the other.
		int centerCandidate = centerX;
		int touchRange = LineGameView.this.getRadius()
				* getTouchRangeMutiple();
		int leftCandidate = centerCandidate - touchRange;
		Point left = new Point(leftCandidate, centerY);
		int topCandidate = centerY - touchRange;
		Point top = new Point(centerX, topCandidate);
		int rightCanidate = centerCandidate + touchRange;
		Point right = new Point(rightCanidate, centerY);
		int bottomCandidate = centerY + touchRange;
		Point bottom = new Point(centerX, bottomCandidate);
		Rect rect = new Rect(leftCandidate, topCandidate, rightCanidate,
				bottomCandidate);
		return (gestureRegion.contains(centerX, centerY)
				|| gestureRegion.contains(left.x, left.y)
				|| gestureRegion.contains(top.x, top.y)
				|| gestureRegion.contains(right.x, right.y)
				|| gestureRegion.contains(bottom.x, bottom.y)
				|| gestureRegion.quickContains(rect)
				|| gestureRegion.quickContains(rect.left, rect.top, rect.right,
						rect.bottom)
				|| gestureRegion.getBounds().contains(rect) || rect
					.contains(gestureRegion.getBounds()));
	}

	private void startGesture(MotionEvent event) {
		gesturePath.reset();
		// The first segment runs one radius right and down, making the path non-empty from the
		// first touch.
		gesturePath.moveTo(event.getX(), event.getY());
		gesturePath.lineTo(event.getX() + getRadius(), event.getY()
				+ getRadius());
	}

	private PointMarker touchDownPoint;

	private void addClickPoint(PointMarker marker) {
		// Index 0 arriving after other entries is the closing step. It is appended at key size so
		// it does not replace the start entry at key 0.
		if (AppUtils.isNotEmpty(getClickConnectLineData())
				&& getClickConnectLineData().size() > 1 && marker.index == 0
				&& getLastConnectLineData().index == getLastConnectLineData().index) {
			extendGestureToNext();
			getClickConnectLineData().put(getClickConnectLineData().size(),
					marker);
		} else {
			extendGestureToNext();
			getClickConnectLineData().put(marker.index, marker);
		}
	}

	/**
	 * 現在のジェスチャーのパスを次の点の番号で保存する
	 */
	private void extendGestureToNext() {
		// The stroke is stored under the index that follows the selected point, which is the point
		// just reached.
		PointMarker next = getNextPointByTouchDown();
		if (gesturePath != null && !gesturePath.isEmpty()) {
			saveGesturePath(next.index, gesturePath);
		}
	}

	public int getRadius() {
		// Needs a size already set in DrawState. initPaints calls this during construction.
		return DrawState.getInstance().getSize().getRadius();
	}

	private long lastMoveTime = 0;
	private float downX = 0;
	private float downY = 0;
	private float pointerCount;

	/**
	 * Both point arrays live in the DrawState instance rather than in the view, so they persist
	 * beyond a single view.
	 */
	public SparseArray<PointMarker> getConnectLineData() {
		return DrawState.getInstance().getHighlights();
	}

	public void setConnectLineData(SparseArray<PointMarker> markers) {
		DrawState.getInstance().setHighlights(markers);
	}

	public void setClickPointData(PointMarker marker) {
		// A null marker is ignored, so the previous selection stays.
		if (marker != null) {
			DrawState.getInstance().setSelectedMarker(marker);
		}
	}

	public PointMarker getClickPointData() {
		return DrawState.getInstance().getSelectedMarker();
	}

	public int getColor() {
		return DrawState.getInstance().getColor();
	}

	public SparseArray<PointMarker> getClickConnectLineData() {
		// Accepted points, keyed by index, plus a key-size entry when the loop closes.
		return DrawState.getInstance().getMarkers();
	}

	public void resetTimes() {
		downTime = 0L;
		upTime = 0L;
	}

	private void resetIfMoved(MotionEvent event) {
		// Moving more than moveThreshold on either axis from the down position zeroes touchX and
		// touchY.
		if (Math.abs(event.getX() - downX) > moveThreshold
				|| Math.abs(event.getY() - downY) > moveThreshold) {
			touchX = 0;
			touchY = 0;
		}
		lastMoveTime = System.currentTimeMillis();
	}

	public interface LineGameListener {
		/**
		 * Called from touch up while any marker exists, with the selected point.
		 */
		public void onPointClicked(PointMarker marker);

		/**
		 * Called when connection is completed.
		 * 
		 * @param view
		 *            connected {@link LineGameView}
		 */
		public void onGameCompleted(LineGameView view);
	}

	public void setConnectionPoint(SparseArray<PointMarker> connectionPoints) {
		setConnectLineData(connectionPoints);
		if (AppUtils.isNotEmpty(connectionPoints)) {
			// Seeds the markers with the first point under its own index and selects it, so play
			// can start from index 0.
			getClickConnectLineData()
					.put(connectionPoints.get(0).index, connectionPoints.get(0));
			setClickPointData(connectionPoints.get(0));
		}
		// Only cancels. A frame appears at the next surface change or scheduled redraw.
		stopRedraw();
	}

	public void stopRedraw() {
		resetTimes();
		// Clears pending posts on both the handler and the view, because draws are queued through
		// the handler.
		handler.removeCallbacks(drawRunnable);
		removeCallbacks(drawRunnable);
	}

	public SparseArray<Path> getGestureHistory() {
		return DrawState.getInstance().getPaths();
	}

	/**
	 * The path is stored under a point index. ACTION_UP resets gesturePath after this call.
	 */
	public void saveGesturePath(int index, Path path) {
		DrawState.getInstance().putPath(index, path);
	}

	public LineGameListener getListerner() {
		return listener;
	}

	public void setListerner(LineGameListener listerner) {
		this.listener = listerner;
	}

	public void setThicknessType(MarkerSize thicknessType) {
		DrawState.getInstance().setSize(thicknessType);
	}

	public float getStrokeWidth() {
		return DrawState.getInstance().getSize().getThickness();
	}

	public float getTextSize() {
		return DrawState.getInstance().getSize().getTextSize();
	}

	private void removeLastClickPoint(SparseArray<PointMarker> coll) {
		if (AppUtils.isNotEmpty(coll)) {
			// Removes key size-1, the latest entry under the consecutive-key layout.
			coll.remove(coll.size() - 1);
		}
	}

	public void startLineGame() {
		setClickPointData(getConnectLineData().get(0));
		String[] colors = BaseApplication.getAppContext().getResources()
				.getStringArray(R.array.usercolors);
		// The default color is the first entry of R.array.usercolors, parsed with
		// Color.parseColor.
		setColor(Color.parseColor(colors[0]));
		gesturePath.reset();
		getClickConnectLineData().clear();
		// After clearing, only the start point remains, which is the state canStartConnection and
		// isConnectablePoint treat as the beginning.
		getClickConnectLineData().put(0, getConnectLineData().get(0));
		// Drops the frame queued by setColor before the markers were reset, so the next frame
		// shows the fresh state.
		stopRedraw();
		if (DrawState.getInstance().getSize() != null) {
			setUpLineThickness(DrawState.getInstance().getSize());
		} else {
			scheduleRedraw();
		}
	}

	/**
	 * リセット
	 */
	public void resetGame() {
		gesturePath.reset();
		// Undoes one step but never the start point. Keys {0,1,2} become {0,1}.
		if (getClickConnectLineData().size() > 1) {
			removeLastClickPoint(getClickConnectLineData());
		}

		// Rebuilds the paints, which also refreshes moveThreshold from the current radius.
		initPaints();
		stopRedraw();
		if (DrawState.getInstance().getSize() != null) {
			setUpLineThickness(DrawState.getInstance().getSize());
		} else {
			scheduleRedraw();
		}
	}

	public void setLastEditAction(DrawTool action) {
		// Records which tool changed last: LINE on an accepted point, THICKNESS on a size change,
		// COLOR on a color change.
		DrawState.getInstance().setStyle(action);
	}

}
