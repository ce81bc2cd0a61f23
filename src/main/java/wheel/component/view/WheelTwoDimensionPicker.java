/*
 * Keeps a left index and a right index over jagged data and mirrors them into two wheels.
 * updateWheels clamps and sets the left wheel, then fillRightWheel loads
 * rightDataForDisplay[indexLeft] into the right adapter and clamps the right index, and
 * notifySelect builds the picked values and reports them. isUpdating hides the change events
 * caused by these moves made in code. While the left wheel is dragged, the right refill waits for
 * onScrollingFinished, which leftScrolling and rightFilledFor track.
 */
package wheel.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import mma.mtake.wheel.component.R;

import wheel.component.genview.GenWheelText;
import wheel.component.genview.GenWheelView;
import wheel.component.genview.WheelGeneralAdapter;
import wheel.component.utils.UIAdjuster;

/**
 * Two wheels where the right one depends on the left: while the left wheel is on item i the right
 * wheel shows rightData[i]. When the left wheel has been moved, the right wheel is refilled and
 * goes back to its first item. Every change is reported to the WheelTwoControlListener.
 */
public class WheelTwoDimensionPicker extends LinearLayout {

	/**
	 * 真實選擇資料: the values, and their display text, at the picked positions.
	 */
	public static class TwoWheelSelectData {
		/**
		 * A field stays null when its index has no item, e.g. when the right list is empty.
		 */
		public String leftData;
		public String leftDataForDisplay;
		public String rightData;
		public String rightDataForDisplay;
	}

	private WheelView leftWheel;
	private WheelView rightWheel;
	private View selectDataContainer;
	private TextView selectDataText;

	private GenWheelView leftGenView;
	private GenWheelView rightGenView;
	/**
	 * True until setViewGenerator gives other generators; only the default ones follow setTextSize.
	 */
	private boolean isDefaultGenerator = true;
	private WheelGeneralAdapter leftAdapter;
	private WheelGeneralAdapter rightAdapter;

	/**
	 * Empty defaults let the constructor's first updateWheels run before setAllData is ever
	 * called.
	 */
	private String[] leftData = new String[0];
	private String[] leftDataForDisplay = new String[0];
	private String[][] rightData = new String[0][];
	private String[][] rightDataForDisplay = new String[0][];

	/**
	 * 右輪沒有資料時是否仍顯示
	 */
	private boolean alwaysShowTwoWheel = false;
	/**
	 * wheel item text size, in dp
	 */
	private int textSize = 22;

	private int indexLeft = 0;
	private int indexRight = 0;
	/**
	 * The left item the right wheel was last filled for.
	 */
	private int rightFilledFor = -1;

	private int wheelId;
	private WheelTwoControlListener wheelListener;
	private boolean isUpdating = false;
	private int scrollingWheels = 0;
	/**
	 * True between the left wheel's scroll start and finish; it defers the right refill.
	 */
	private boolean leftScrolling = false;

	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			if (isUpdating) {
				return;
			}
			if (wheel == leftWheel) {
				indexLeft = newValue;
				// While the left wheel moves the right one keeps its items; it is refilled once the
				// left wheel has settled.
				if (!leftScrolling && indexLeft != rightFilledFor) {
					// A left change outside a drag refills the right wheel at once and puts it
					// back on its first item.
					fillRightWheel(0);
				}
			} else {
				indexRight = newValue;
			}
			// Every change that gets past isUpdating is reported, including items passed during a
			// drag.
			notifySelect();
		}
	};

	private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
			scrollingWheels++;
			if (wheel == leftWheel) {
				leftScrolling = true;
			}
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			scrollingWheels--;
			if (wheel == leftWheel) {
				leftScrolling = false;
				// The right wheel is refilled only when the left wheel settles on a different item
				// from the one it holds items for, so a drag that ends on its start item keeps the
				// right pick.
				if (indexLeft != rightFilledFor) {
					fillRightWheel(0);
					notifySelect();
				}
			}
		}
	};

	public WheelTwoDimensionPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.two_dimensional_picker_wheel, this, true);
		selectDataContainer = findViewById(R.id.select_data_container);
		selectDataText = (TextView) findViewById(R.id.select_data);
		leftWheel = (WheelView) findViewById(R.id.left);
		rightWheel = (WheelView) findViewById(R.id.right);
		// Both wheels share the two listeners, which tell the wheels apart by reference.
		leftWheel.addChangingListener(changedListener);
		rightWheel.addChangingListener(changedListener);
		leftWheel.addScrollingListener(scrollListener);
		rightWheel.addScrollingListener(scrollListener);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelTwoDimensionPickerStyle);
		alwaysShowTwoWheel = a.getBoolean(R.styleable.WheelTwoDimensionPickerStyle_alwaysShowTwoWheel, false);
		setCurrentSelectVisible(a.getBoolean(R.styleable.WheelTwoDimensionPickerStyle_isCurrentSelectVisible, false));
		// The default of 1 gives three visible rows.
		setLeftWheelVisibleLine(a.getInt(R.styleable.WheelTwoDimensionPickerStyle_leftWheelVisibleLine, 1));
		setRightWheelVisibleLine(a.getInt(R.styleable.WheelTwoDimensionPickerStyle_rightWheelVisibleLine, 1));
		// Read as a plain int and treated as dp by setTextSize.
		textSize = a.getInt(R.styleable.WheelTwoDimensionPickerStyle_wheelTwoDimensionTextSize, textSize);
		a.recycle();

		// This builds the default generators and adapters; leftAdapter is null before it, so
		// updateWheels must not run earlier in the constructor.
		setTextSize(textSize);
	}

	/**
	 * 設定左右輪每一列的 View
	 */
	public void setViewGenerator(GenWheelView leftGenView, GenWheelView rightGenView) {
		// From now on setTextSize only stores the size.
		isDefaultGenerator = false;
		this.leftGenView = leftGenView;
		this.rightGenView = rightGenView;
		applyGenerators();
	}

	/**
	 * Text size of the default rows, in dp.
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
		if (isDefaultGenerator) {
			leftGenView = new GenWheelText((int) UIAdjuster.computeDIPtoPixel(getContext(), textSize));
			// Both wheels share one generator instance, which holds only the size.
			rightGenView = leftGenView;
			applyGenerators();
		}
	}

	private void applyGenerators() {
		// New adapters replace the old ones on the wheels, and updateWheels puts the current data
		// back into them.
		leftAdapter = new WheelGeneralAdapter(getContext(), leftGenView);
		rightAdapter = new WheelGeneralAdapter(getContext(), rightGenView);
		leftWheel.setViewAdapter(leftAdapter);
		rightWheel.setViewAdapter(rightAdapter);
		rightFilledFor = -1;
		updateWheels();
	}

	/**
	 * 當前選取是否要可見
	 */
	public void setCurrentSelectVisible(boolean currentSelectVisible) {
		selectDataContainer.setVisibility(currentSelectVisible ? VISIBLE : GONE);
	}

	/**
	 * Null arrays count as empty; a null display array shows the data itself.
	 */
	public void setAllData(String[] leftData, String[] leftDataForDisplay, String[][] rightData, String[][] rightDataForDisplay) {
		this.leftData = leftData == null ? new String[0] : leftData;
		// A null display array reuses the data array, so the shown text and the value are the same
		// strings.
		this.leftDataForDisplay = leftDataForDisplay == null ? this.leftData : leftDataForDisplay;
		this.rightData = rightData == null ? new String[0][] : rightData;
		this.rightDataForDisplay = rightDataForDisplay == null ? this.rightData : rightDataForDisplay;
		rightFilledFor = -1;
		// The current indexes are kept and clamped to the new data, not reset to 0.
		updateWheels();
	}

	/**
	 * 左輪可顯示列數: rows shown above and below the picked one.
	 */
	public void setLeftWheelVisibleLine(int visibleLine) {
		// A value of 2 gives five rows: two above, the picked one and two below.
		leftWheel.setVisibleItems(visibleLine * 2 + 1);
	}

	/**
	 * 右輪可顯示列數: rows shown above and below the picked one.
	 */
	public void setRightWheelVisibleLine(int visibleLine) {
		rightWheel.setVisibleItems(visibleLine * 2 + 1);
	}

	public void setWheelListener(int wheelId, WheelTwoControlListener listener) {
		this.wheelId = wheelId;
		this.wheelListener = listener;
	}

	public void backToZeroIndex() {
		// Goes through the non-animated path, so updateWheels clamps both indexes and the report
		// fires.
		scrollWheel(0, 0, false);
	}

	public int getIndexLeft() {
		return indexLeft;
	}

	public int getIndexRight() {
		return indexRight;
	}

	public void scrollWheel(int leftIndex, int rightIndex) {
		scrollWheel(leftIndex, rightIndex, false);
	}

	/**
	 * With animatorScroll the left wheel scrolls to its item; the right wheel is filled for that
	 * item and set at once.
	 */
	public void scrollWheel(int leftIndex, int rightIndex, boolean animatorScroll) {
		// The non-animated path stores the raw indexes and leaves the clamping to updateWheels.
		if (!animatorScroll) {
			indexLeft = leftIndex;
			indexRight = rightIndex;
			updateWheels();
			return;
		}
		indexLeft = clamp(leftIndex, leftData.length);
		// Filling first sets rightFilledFor to the target item, so when the left wheel settles
		// there onScrollingFinished finds nothing to refill and the right index survives.
		fillRightWheel(rightIndex);
		leftWheel.setCurrentItem(indexLeft, true);
		// Reported at once with the target indexes, before the animation ends.
		notifySelect();
	}

	/**
	 * @return false while either wheel is still moving
	 */
	public boolean isScrollFinish() {
		return scrollingWheels == 0;
	}

	private static int clamp(int index, int length) {
		// clamp(7, 5) is 4 and clamp(-2, 5) is 0; with length 0, min gives -1 and max lifts it to
		// 0, so an empty list still yields index 0, which readers check against the length.
		return Math.max(0, Math.min(index, length - 1));
	}

	private String[] getRightItems(String[][] data) {
		// A short rightData or a null row counts as no items rather than throwing.
		return indexLeft < data.length && data[indexLeft] != null ? data[indexLeft] : new String[0];
	}

	private void updateWheels() {
		// The left setData and setCurrentItem fire change events that must not count as user
		// picks.
		isUpdating = true;
		leftAdapter.setData(leftDataForDisplay);
		indexLeft = clamp(indexLeft, leftData.length);
		leftWheel.setCurrentItem(indexLeft, false);
		// Cleared before fillRightWheel, which sets and clears the flag itself.
		isUpdating = false;
		fillRightWheel(indexRight);
		notifySelect();
	}

	private void fillRightWheel(int index) {
		isUpdating = true;
		String[] items = getRightItems(rightDataForDisplay);
		rightAdapter.setData(items);
		// Records which left item these right items belong to, for the refill checks in the
		// listeners.
		rightFilledFor = indexLeft;
		indexRight = clamp(index, items.length);
		rightWheel.setCurrentItem(indexRight, false);
		// An empty right list hides the wheel unless alwaysShowTwoWheel is set.
		rightWheel.setVisibility(items.length > 0 || alwaysShowTwoWheel ? VISIBLE : GONE);
		isUpdating = false;
	}

	private void notifySelect() {
		TwoWheelSelectData selectData = new TwoWheelSelectData();
		// indexLeft is 0 even when the data is empty, so the length check guards the reads.
		if (indexLeft < leftData.length) {
			selectData.leftData = leftData[indexLeft];
			selectData.leftDataForDisplay = leftDataForDisplay[indexLeft];
		}
		// Values come from rightData while the wheel shows rightDataForDisplay, both read at the
		// same positions, so the two arrays must line up.
		String[] right = getRightItems(rightData);
		String[] rightForDisplay = getRightItems(rightDataForDisplay);
		if (indexRight < right.length) {
			selectData.rightData = right[indexRight];
			selectData.rightDataForDisplay = rightForDisplay[indexRight];
		}
		// The left display text, then a space and the right one when present, e.g. "Fruit Apple",
		// or just "Fruit" with no right item.
		selectDataText.setText((selectData.leftDataForDisplay == null ? "" : selectData.leftDataForDisplay)
				+ (selectData.rightDataForDisplay == null ? "" : " " + selectData.rightDataForDisplay));
		if (wheelListener != null) {
			wheelListener.handleSelect(wheelId, selectData, indexLeft, indexRight);
		}
	}
}
