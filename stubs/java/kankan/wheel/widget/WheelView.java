// A small stand-in for the outside kankan wheel widget library (android-wheel), written from its callers.
package kankan.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * A vertical wheel. The adapter's item views are stacked in a column, the current item sits in
 * the middle between two lines and visibleItems rows are shown. A drag moves the column, a fling
 * keeps it moving, and on release it settles on the nearest item. A cyclic wheel wraps around
 * from the last item to the first.
 */
public class WheelView extends View {

	private static final int DEF_VISIBLE_ITEMS = 5;
	private static final int SCROLL_DURATION = 400;
	private static final int FRAME_DELAY = 16;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic = false;

	/**
	 * Rows around the current item; row 0 shows position firstItem (for a wheel that is not
	 * cyclic, positions outside the items show the adapter's empty item).
	 */
	private LinearLayout itemsLayout;
	private int firstItem;
	private int itemHeight = 0;
	private boolean itemsDirty = true;

	/**
	 * How far the column is moved down from the rest position of the current item, in pixels.
	 */
	private int scrollingOffset = 0;
	private boolean isScrollingPerformed = false;
	private boolean isJustifying = false;

	private Scroller scroller;
	private GestureDetector gestureDetector;
	private final Handler animationHandler = new Handler(Looper.getMainLooper());
	private int lastScrollY;

	private final Paint centerPaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			isJustifying = false;
			scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
			startScrolling();
			postStep();
			return true;
		}
	};

	/**
	 * One animation frame of a fling or an animated scroll; when the scroller stops the wheel
	 * settles on the nearest item.
	 */
	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = lastScrollY - currY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!scroller.isFinished()) {
				postStep();
			} else if (isJustifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initData(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(context);
	}

	public WheelView(Context context) {
		super(context);
		initData(context);
	}

	private void initData(Context context) {
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		centerPaint.setColor(Color.GRAY);
		centerPaint.setStrokeWidth(2);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null) {
			this.viewAdapter.registerDataSetObserver(dataObserver);
		}
		invalidateWheel();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidateWheel();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidateWheel();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index out of range wraps round on a cyclic wheel and is ignored otherwise. Animated, the
	 * wheel scrolls there (the shorter way round on a cyclic wheel) and the changed listeners are
	 * told each time the current item moves on.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			index = wrap(index, count);
		}
		if (index == currentItem) {
			return;
		}
		if (animated && getItemHeight() > 0) {
			int itemsToScroll = index - currentItem;
			if (isCyclic) {
				int around = count - Math.abs(itemsToScroll);
				if (around < Math.abs(itemsToScroll)) {
					itemsToScroll = itemsToScroll < 0 ? around : -around;
				}
			}
			scroll(itemsToScroll);
		} else {
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			itemsDirty = true;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	/**
	 * Scrolls by a number of items (positive: towards the later items).
	 */
	private void scroll(int itemsToScroll) {
		scroller.forceFinished(true);
		lastScrollY = 0;
		isJustifying = false;
		scroller.startScroll(0, 0, 0, itemsToScroll * getItemHeight() + scrollingOffset, SCROLL_DURATION);
		startScrolling();
		postStep();
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private static int wrap(int index, int count) {
		index %= count;
		return index < 0 ? index + count : index;
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new LinkedList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private void invalidateWheel() {
		itemsDirty = true;
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	private void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : new LinkedList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		animationHandler.removeCallbacks(scrollStep);
		isJustifying = false;
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : new LinkedList<OnWheelScrollListener>(scrollingListeners)) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}

	private void postStep() {
		animationHandler.removeCallbacks(scrollStep);
		animationHandler.postDelayed(scrollStep, FRAME_DELAY);
	}

	/**
	 * Moves the column by delta pixels. Past half a row the neighbouring item becomes the current
	 * one; a wheel that is not cyclic stops at its first and last item.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		int height = getItemHeight();
		if (count == 0 || height == 0) {
			return;
		}
		scrollingOffset += delta;
		int steps = scrollingOffset / height;
		int rest = scrollingOffset % height;
		if (Math.abs(rest) > height / 2) {
			steps += rest > 0 ? 1 : -1;
		}
		int pos = currentItem - steps;
		if (isCyclic) {
			pos = wrap(pos, count);
		} else if (pos < 0) {
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - (count - 1);
			pos = count - 1;
		}
		int offset = scrollingOffset - steps * height;
		if (!isCyclic && (pos == 0 && offset > 0 || pos == count - 1 && offset < 0)) {
			offset = 0;
			scroller.forceFinished(true);
		}
		if (pos != currentItem) {
			setCurrentItem(pos, false);
		}
		scrollingOffset = offset;
		invalidate();
	}

	private void justify() {
		animationHandler.removeCallbacks(scrollStep);
		if (scrollingOffset != 0 && getItemHeight() > 0) {
			lastScrollY = 0;
			isJustifying = true;
			scroller.startScroll(0, 0, 0, scrollingOffset, SCROLL_DURATION / 2);
			postStep();
		} else {
			finishScrolling();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			scroller.forceFinished(true);
			animationHandler.removeCallbacks(scrollStep);
		}
		if (!gestureDetector.onTouchEvent(event)
				&& (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private int getItemHeight() {
		if (itemHeight == 0) {
			ensureItems(getWidth() - getPaddingLeft() - getPaddingRight());
		}
		return itemHeight;
	}

	/**
	 * Builds the rows around the current item when needed and measures them for the given width
	 * (0: their own width).
	 */
	private void ensureItems(int width) {
		if (itemsLayout == null) {
			itemsLayout = new LinearLayout(getContext());
			itemsLayout.setOrientation(LinearLayout.VERTICAL);
		}
		int count = getItemsCount();
		if (itemsDirty) {
			// Rows are rebuilt from scratch, always passing null as the view to reuse; the library
			// keeps removed item views in a recycle bin and hands them back to the adapter.
			itemsLayout.removeAllViews();
			int half = visibleItems / 2 + 1;
			firstItem = currentItem - half;
			for (int pos = firstItem; count > 0 && pos <= currentItem + half; pos++) {
				View view;
				if (isCyclic) {
					view = viewAdapter.getItem(wrap(pos, count), null, itemsLayout);
				} else if (pos >= 0 && pos < count) {
					view = viewAdapter.getItem(pos, null, itemsLayout);
				} else {
					view = viewAdapter.getEmptyItem(null, itemsLayout);
				}
				itemsLayout.addView(view);
			}
			itemsDirty = false;
		}
		int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
		int row = currentItem - firstItem;
		itemHeight = row >= 0 && row < itemsLayout.getChildCount() ? itemsLayout.getChildAt(row).getMeasuredHeight() : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		ensureItems(0);
		int width = Math.max(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(width, widthSize);
		}
		int height = Math.max(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getItemsCount() == 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		if (itemsDirty || itemsLayout.getMeasuredWidth() != width) {
			ensureItems(width);
		}
		int top = (getHeight() - itemHeight) / 2 - (currentItem - firstItem) * itemHeight + scrollingOffset;
		canvas.save();
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
		canvas.translate(getPaddingLeft(), top);
		itemsLayout.draw(canvas);
		canvas.restore();

		// Two gray lines mark the current row in this stub, where the library draws a centre
		// drawable and shaded top and bottom edges.
		int center = getHeight() / 2;
		int half = itemHeight / 2;
		canvas.drawLine(0, center - half, getWidth(), center - half, centerPaint);
		canvas.drawLine(0, center + half, getWidth(), center + half, centerPaint);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A wheel taken off the screen mid-scroll rests on its current item.
		scroller.forceFinished(true);
		scrollingOffset = 0;
		finishScrolling();
	}
}
