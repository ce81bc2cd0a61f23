/*
 * Shows a bottom-anchored dialog with a two-wheel picker when a registered view is clicked, and
 * reports the chosen pair of indices to a listener the caller supplies. The constructors inflate
 * the layout and create the dialog once. Each click handler stores the clicked view's id and its
 * data in a shared Message, then changeInPutItems loads the picker, sizes the window and shows it.
 * The picker's callback keeps the latest indices and selection in fields, and the OK button
 * forwards them, tagged with the view id, only once scrolling has stopped. Title, text size,
 * visible lines and margin are read again at each show, so setters take effect on the next click.
 */
package wheel.component.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import mma.mtake.wheel.component.R;

import wheel.component.genview.GenWheelView;
import wheel.component.utils.UIAdjuster;
import wheel.component.utils.WheelUtility;
import wheel.component.view.WheelTwoControlListener;
import wheel.component.view.WheelTwoDimensionPicker;

public class WheelTwoController implements View.OnKeyListener {

	/**
	 * Receives each selection change from the picker and only records it. The caller's listener
	 * hears nothing until OK is pressed, and the wheelId passed here is ignored.
	 */
	private WheelTwoControlListener listener = new WheelTwoControlListener() {

		@Override
		public void handleSelect(int wheelId,
                                 WheelTwoDimensionPicker.TwoWheelSelectData selectData, int leftIndex, int rightIndex) {
			WheelTwoController.this.leftIndex = leftIndex;
			WheelTwoController.this.rightIndex = rightIndex;
			WheelTwoController.this.selectData = selectData;
		}
	};

	public static final String TAG = WheelTwoController.class.getSimpleName();
	private View wheelLayout;
	private WheelTwoDimensionPicker wheelView;
	private WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	private Dialog dialog;
	private WheelTwoControlListener controllerListenr;
	private int leftIndex = 0;
	private TextView titleView;
	private String titleText = "";
	private int rightIndex = 0;
	private WheelTwoDimensionPicker.TwoWheelSelectData selectData = new WheelTwoDimensionPicker.TwoWheelSelectData();
	private Context activity;
	private int leftWheelVisibleLine = 1;
	private boolean currentSelectVisible = false;
	private int rightWheelVisibleLine = 1;
	private GenWheelView leftGenView;
	private GenWheelView rightGenView;
	/**
	 * Reused across shows as a holder: what is the id of the view that opened the wheel, and obj
	 * is that view's TwoWheelDataCollection.
	 */
	private Message wheelMsg = new Message();
	/**
	 * The default hook does nothing. A replacement runs after the picker returns to index zero and
	 * before the indices are read back, so it can move the wheels to a preset position.
	 */
	private WheelScrollToController scrollToController = new WheelScrollToController() {

		@Override
		public void onShowWheel(final View rootView) {

		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// While a wheel is still scrolling, OK does nothing and the dialog stays open. When it
			// does report, it sends the values the picker callback last recorded.
			if (v.getId() == R.id.ok) {
				if(wheelView.isScrollFinish()){
					controllerListenr.handleSelect(wheelMsg.what, selectData, leftIndex,
							rightIndex);
					dismiss();
				}
			} else if (v.getId() == R.id.cancel) {
				dismiss();
			}
		}
	};
	private int textSize = 22;
	private int bottomMargin = 60;
	/**
	 * The default lets every click open the wheel. A replacement that returns false stops the
	 * dialog for that click.
	 */
	private OnShowWheelListener onShowWheelListener = new OnShowWheelListener() {

		@Override
		public boolean showWheel(View targetView) {
			return true;
		}
	};

	public WheelTwoController(Activity activity,
							  WheelTwoControlListener controllerListenr) {
		// Passing null generators means changeInPutItems leaves the picker's own view generators
		// in place.
		this(activity, controllerListenr, null, null);
	}

	public WheelTwoController(Context activity,
							  WheelTwoControlListener controllerListenr, GenWheelView leftGenView,
							  GenWheelView rightGenView) {
		super();
		this.activity = activity;
		this.controllerListenr = controllerListenr;
		this.leftGenView = leftGenView;
		this.rightGenView = rightGenView;
		// initWheel must run before any show, because changeInPutItems uses wheelLayout, titleView
		// and wheelView.
		initWheel();
		initDailog();
	}

	public WheelTwoController(Context activity,
							  WheelTwoControlListener controllerListenr, GenWheelView genView) {
		// Uses the same generator for both wheels.
		this(activity, controllerListenr, genView, genView);
	}

	private void changeInPutItems(final View view, int wheelId) {
		titleView.setText("" + getTitleText());
		// Relies on the click handler having put a TwoWheelDataCollection in wheelMsg.obj just
		// before this call.
		TwoWheelDataCollection data = (TwoWheelDataCollection) wheelMsg.obj;
		// Generators are replaced only when both are set; if either is null, the picker keeps the
		// ones it already has.
		if (leftGenView != null && rightGenView != null)
			wheelView.setViewGenerator(leftGenView, rightGenView);
		wheelView.setCurrentSelectVisible(isCurrentSelectVisible());
		wheelView.setAllData(data.leftData, data.leftDataForDisplay, data.rightData, data.rightDataForDisplay);
		// A visible line count other than one, given when the target view was registered, applies
		// to both wheels; otherwise the configured counts are used.
		wheelView.setLeftWheelVisibleLine(wheelId != 1 ? wheelId : getLeftWheelVisibleLine());
		wheelView.setRightWheelVisibleLine(wheelId != 1 ? wheelId : getRightWheelVisibleLine());
		wheelView.setTextSize(getTextSize());
		wheelView.setWheelListener(wheelMsg.what, listener);
		wheelView.backToZeroIndex();
		scrollToController.onShowWheel(wheelView);
		// The indices are read after the reset and the hook, so pressing OK without moving a wheel
		// reports this starting position.
		leftIndex = wheelView.getIndexLeft();
		rightIndex = wheelView.getIndexRight();
		// Starts from the dialog's current window attributes, so only width, height, gravity and y
		// change. Width is full in portrait and 320 dp in landscape; any other orientation value
		// keeps the copied width.
		params.copyFrom(dialog.getWindow().getAttributes());
		int orientation = WheelUtility.getScreenOrientation(view.getContext());
		switch (orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			params.width = (int) UIAdjuster.computeDIPtoPixel(view.getContext(),
					320.0F);
			break;
		}
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.BOTTOM;
		// With bottom gravity, y is the gap above the screen's bottom edge, converted from dp; the
		// default is 60.
		params.y = (int) UIAdjuster.computeDIPtoPixel(activity, getBottomMargin());
		dialog.getWindow().setAttributes(params);
		dialog.setContentView(wheelLayout);
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
	}
	public int getBottomMargin() {
		return bottomMargin;
	}

	public GenWheelView getLeftGenView() {
		return leftGenView;
	}

	public int getLeftIndex() {
		return leftIndex;
	}

	public int getLeftWheelVisibleLine() {
		return leftWheelVisibleLine;
	}

	public OnShowWheelListener getOnShowWheelListenr() {
		return onShowWheelListener;
	}

	public GenWheelView getRightGenView() {
		return rightGenView;
	}

	public int getRightIndex() {
		return rightIndex;
	}

	public int getRightWheelVisibleLine() {
		return rightWheelVisibleLine;
	}

	public WheelScrollToController getScrollToController() {
		return scrollToController;
	}

	public WheelTwoDimensionPicker.TwoWheelSelectData getSelectData() {
		return selectData;
	}

	public int getTextSize() {
		return textSize;
	}

	public String getTitleText() {
		return titleText;
	}

	public boolean isCurrentSelectVisible() {
		return currentSelectVisible;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Any key event on a view that uses this listener closes the dialog. Returning false
		// leaves the event to other handlers.
		dismiss();
		return false;
	}

	public void scrollWheelByIndex(int leftIndex, int rightIndex) {
		// Moves the picker directly; it only has meaningful data after a show has loaded it.
		wheelView.scrollWheel(leftIndex, rightIndex);
	}

	public void scrollWheelByIndex(int leftIndex, int rightIndex,
								   boolean animatorScroll) {
		wheelView.scrollWheel(leftIndex, rightIndex, animatorScroll);
	}

	public void setBottomMargin(int bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public void setCurrentSelectVisible(boolean currentSelectVisible) {
		this.currentSelectVisible = currentSelectVisible;
	}

	public void setLeftGenView(GenWheelView leftGenView) {
		this.leftGenView = leftGenView;
	}

	public void setLeftWheelVisibleLine(int leftWheelVisibleLine) {
		this.leftWheelVisibleLine = leftWheelVisibleLine;
	}

	public void setOnShowWheelListenr(OnShowWheelListener onShowWheelListenr) {
		this.onShowWheelListener = onShowWheelListenr;
	}

	public void setRightGenView(GenWheelView rightGenView) {
		this.rightGenView = rightGenView;
	}

	public void setRightWheelVisibleLine(int rightWheelVisibleLine) {
		this.rightWheelVisibleLine = rightWheelVisibleLine;
	}

	public void setScrollToController(
			WheelScrollToController scrollToController) {
		this.scrollToController = scrollToController;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	public void setWheelListener(View targetView,
								 TwoWheelDataCollection data, int visibleLine) {
		// Each registered view gets its own handler holding its data and line count. The view's id
		// becomes the wheelId passed to the caller on OK, so two views with the same id cannot be
		// told apart.
		targetView.setOnClickListener(getWheelListener(data, visibleLine));
	}

	public void setWheelListener(View targetView,
								 TwoWheelDataCollection data) {
		// A line count of 1 means the configured left and right counts are used.
		targetView.setOnClickListener(getWheelListener(data, 1));
	}

	private void initDailog() {
		// Keeps a single dialog per controller, reused for every show.
		if (dialog == null)
			dialog = new Dialog(activity, R.style.DialogSlideAnim);
	}

	private void initWheel() {
		wheelLayout = LayoutInflater.from(activity).inflate(
				R.layout.wheel_two, null);
		titleView = (TextView) wheelLayout.findViewById(R.id.title);
		wheelView = (WheelTwoDimensionPicker) wheelLayout
				.findViewById(R.id.wheel_view);
		wheelLayout.findViewById(R.id.ok).setOnClickListener(clickListener);
		wheelLayout.findViewById(R.id.cancel).setOnClickListener(clickListener);
	}

	private View.OnClickListener getWheelListener(
			final TwoWheelDataCollection data, final int line) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the soft keyboard before the show check, so this happens even when the
				// dialog is then suppressed.
				UIAdjuster.closeKeyBoard(activity);
				if (onShowWheelListener.showWheel(v)) {
					leftIndex = 0;
					rightIndex = 0;
					wheelMsg.what = v.getId();
					// Null data becomes a new empty collection, so changeInPutItems still finds an
					// object to cast and read.
					if (data == null)
						wheelMsg.obj = new TwoWheelDataCollection();
					else
						wheelMsg.obj = data;
					changeInPutItems(v, line);
				}
			}
		};
	}

}
