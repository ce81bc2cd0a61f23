/*
 * Shows a date-picking wheel in a popup window anchored to a clicked view, and reports the
 * confirmed date to a WheelControlListener along with the id of the view that opened it. The
 * constructor inflates the layout, configures the picker and builds the PopupWindow.
 * setWheelListener makes a view open the popup: the click records the view id in wheelMsg, and
 * showDatePicker then applies any date bounds, positions the window by screen quadrant and scrolls
 * the wheel. While the user scrolls, the picker's sync callback keeps currentCalendar and the
 * year, month and day strings up to date, and OK checks them before calling back. The Taiwan-year
 * flag and the weekday names are static, so they are shared by every instance.
 */
package wheel.component.datedialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import mma.mtake.wheel.component.R;

import wheel.component.controller.OnShowWheelListener;
import wheel.component.utils.UIAdjuster;
import wheel.component.view.TriangleView;
import wheel.component.view.WheelControlListener;
import wheel.component.view.WheelFullDatePicker;

/**
 * onKey dismisses the popup for any key event it receives.
 */
public class WheelPopUpFullDateDialog implements View.OnKeyListener {
	public static final String TAG = "WheelPopUpFullDateDialog";
	private ViewGroup wheelView;

	private PopupWindow popWindow;

	/**
	 * These two flags are checked on OK only when no between-date restriction is active; a date
	 * that breaks them is reset to today.
	 */
	private boolean canSetUpPastTime = true;
	private boolean canSetUpFutureTime = true;
	/**
	 * Turned on by initPeriodRestrict once both bounds exist; nothing in this class turns it back
	 * off except setCanRestrictBetweenDate.
	 */
	private boolean setRestrictBetweenDate = false;
	private Calendar beforeDate;
	private Calendar afterDate;

	private WheelFullDatePicker date_picker;

	/**
	 * Both sizes are in dp and are converted to pixels with UIAdjuster.computeDIPtoPixel wherever
	 * they are used.
	 */
	private int dialogWidth = 300;
	private int dialogHeight = 280;

	/**
	 * Offsets passed to showAsDropDown; they are reset to 0 after each show.
	 */
	private int popWindowPositionX = 0;
	private int popWindowPositionY = 0;

	/**
	 * Zero means the display has not been measured yet; showDatePicker fills both fields on its
	 * first call.
	 */
	private int deviceWidth = 0;
	private int deviceHeight = 0;
	/**
	 * These hold the anchor view's top-left corner in window coordinates, copied from
	 * archorViewLocation.
	 */
	private int moveCenterX;
	private int moveCenterY;

	private boolean currentTimeVisible = false;
	private boolean isTouchOutSideCancelable = true;

	/**
	 * 控制西元或是國字年
	 */
	private static boolean showTaiwanYear = false;

	private Context act;

	/**
	 * currentCalendar is replaced by each picker sync; clickCalendar changes only when OK
	 * succeeds.
	 */
	private Calendar currentCalendar = Calendar.getInstance();
	private Calendar clickCalendar = Calendar.getInstance();

	/**
	 * Unpadded numbers as strings, with a 1-based month; all three stay null until the picker
	 * first reports a date.
	 */
	private String year;
	private String month;
	private String date;

	/**
	 * Serves only as a holder: what is the anchor view id, set on the anchor click, and obj is a
	 * Calendar.
	 */
	private Message wheelMsg = new Message();

	/**
	 * Indexed by DAY_OF_WEEK - 1, so Calendar.SUNDAY (1) reads index 0 and Saturday (7) reads
	 * index 6. Each constructor reloads it.
	 */
	private static String[] weekForDisplay;

	/**
	 * Reused buffer that receives getLocationInWindow results.
	 */
	private int[] archorViewLocation = new int[2];

	/**
	 * Arrow views around the popup; adjustPopUpPosition hides them all and then shows at most one.
	 */
	private TriangleView left_top_triangle;
	private TriangleView center_top_triangle;
	private TriangleView right_top_triangle;

	private TriangleView left_bottom_triangle;
	private TriangleView center_bottom_triangle;
	private TriangleView right_bottom_triangle;

	/**
	 * Receives the anchor id and the selected Calendar when OK succeeds.
	 */
	private WheelControlListener<Calendar> controllerListenr;

	/**
	 * Default lets every anchor click open the wheel.
	 */
	private OnShowWheelListener showWheelListener = new OnShowWheelListener(){
		@Override
		public boolean showWheel(View clickView) {
			return true;
		}
	};
	
	/**
	 * initWheel must run before initPopWindow, because the popup wraps the inflated wheelView.
	 */
	public WheelPopUpFullDateDialog(Context act, WheelControlListener<Calendar> controllerListenr) {
		this.act = act;
		this.controllerListenr = controllerListenr;
		initWheel();
		initPopWindow();
		weekForDisplay = act.getResources().getStringArray(R.array.week_in_calendar);
	}
	
	public static String getChinaTodayString() {
		StringBuffer buffer = new StringBuffer();
		// Taiwan year is the Gregorian year minus 1911, so 2014-05-21 gives "1030521". The month
		// and day are zero-padded to two digits.
		buffer.append(String.valueOf((Calendar.getInstance().get(Calendar.YEAR) - 1911)));
		buffer.append(Calendar.getInstance().get(Calendar.MONTH) + 1 < 10 ? ("0" + (Calendar.getInstance().get(Calendar.MONTH) + 1)) : ""
				+ (Calendar.getInstance().get(Calendar.MONTH) + 1));
		buffer.append(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 10 ? ("0" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) : ""
				+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		return buffer.toString();
	}

	public static String getTodayString() {
		StringBuffer buffer = new StringBuffer();
		// Same layout with the Gregorian year, so 2014-05-21 gives "20140521". The month is padded
		// and so is the day.
		buffer.append("" + Calendar.getInstance().get(Calendar.YEAR));
		buffer.append(Calendar.getInstance().get(Calendar.MONTH) + 1 < 10 ? ("0" + (Calendar.getInstance().get(Calendar.MONTH) + 1)) : ""
				+ (Calendar.getInstance().get(Calendar.MONTH) + 1));
		buffer.append(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 10 ? ("0" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) : ""
				+ Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		return buffer.toString();
	}

	/**
	 * Returns the current instant with its time of day, and the OK check compares against it with
	 * before/after.
	 */
	public static Calendar getTodayCalendar() {
		return Calendar.getInstance();
	}

	@SuppressLint("ResourceAsColor")
	private void initPopWindow() {
		// The window is built only once; later calls only adjust the height.
		if (popWindow == null) {
			popWindow = new PopupWindow(wheelView, (int) UIAdjuster.computeDIPtoPixel(act, getDialogWidth()), (int) UIAdjuster.computeDIPtoPixel(act, getDialogHeight()));
			popWindow.setAnimationStyle(R.style.PopupArchorAnimation);
			popWindow.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
			popWindow.setTouchable(true);
			popWindow.setFocusable(true);
			popWindow.setClippingEnabled(false);
			// Outside touchable lets touches outside the window reach the interceptor as
			// ACTION_OUTSIDE.
			popWindow.setOutsideTouchable(true);
			popWindow.setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// When the popup is cancelable, an outside touch dismisses it and is consumed;
					// otherwise the event is left unhandled.
					if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						if (isTouchOutSideCancelable()) {
							dismiss();
							return true;
						} else {
							return false;
						}
					}
					return false;
				}
			});
		}
		// Reapplies the height from the dp value when the current-time row is enabled.
		if (isCurrentTimeVisible()) {
			setDialogHeight(280);
			popWindow.setHeight((int) UIAdjuster.computeDIPtoPixel(act, getDialogHeight()));
		}
	}

	private void initWheel() {
		wheelView = (ViewGroup) LayoutInflater.from(act).inflate(R.layout.full_date_wheel_dialog_for_popup, null);
		wheelView.findViewById(R.id.ok).setOnClickListener(clickListener);
		wheelView.findViewById(R.id.cancel).setOnClickListener(clickListener);

		left_top_triangle = (TriangleView) wheelView.findViewById(R.id.left_top_triangle);
		center_top_triangle = (TriangleView) wheelView.findViewById(R.id.center_top_triangle);
		right_top_triangle = (TriangleView) wheelView.findViewById(R.id.right_top_triangle);
		left_bottom_triangle = (TriangleView) wheelView.findViewById(R.id.left_bottom_triangle);
		center_bottom_triangle = (TriangleView) wheelView.findViewById(R.id.center_bottom_triangle);
		right_bottom_triangle = (TriangleView) wheelView.findViewById(R.id.right_bottom_triangle);
		// The picker setup reads the dialog's flags now, at construction time.
		initWheelFullDatePickerStyle();
	}

	/**
	 * Copies the flags into the picker once; later setter calls change the dialog's own checks but
	 * are not pushed here again.
	 */
	private void initWheelFullDatePickerStyle() {
		date_picker = (WheelFullDatePicker) wheelView.findViewById(R.id.date_picker);
		date_picker.setCanSetUpPastTime(canSetUpPastTime());
		date_picker.setCanSetUpFutureTime(canSetUpFutureTime());
		date_picker.setSetCurrentTimeVisible(isCurrentTimeVisible());
		date_picker.setShowTaiwanYear(isShowTaiwanYear());
		date_picker.setWheelListener(date_picker.getId(), wheelListener);
		date_picker.setToday();
		date_picker.setCanRestrictBetweenDate(setRestrictBetweenDate);
	}
	
	/**
	 * Pads to two digits, so "5" becomes "05" and "12" stays "12". Integer.parseInt throws
	 * NumberFormatException on null or non-numeric input.
	 */
	private String addZeroIfSmallThenTen(String s) {
		if (Integer.parseInt(s) < 10)
			s = "0" + s;
		return s;
	}
	

	private void initPeriodRestrict() {
		// Takes effect only when both bounds are set. Any exception from the picker is printed and
		// swallowed.
		if (beforeDate != null && afterDate != null) {
			try {
				setRestrictBetweenDate = true;
				date_picker.setCanRestrictBetweenDate(true);
				date_picker.setRestrictDate(beforeDate, afterDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The Taiwan branch does not pad, so 2014-05-01 gives "103/5/1". The Gregorian branch gives
	 * "2014/05/01" using SimpleDateFormat with the default locale and time zone.
	 */
	public static String showCalendarText(Calendar c) {
		StringBuffer display = new StringBuffer();
		if (showTaiwanYear) {
			display.append(c.get(Calendar.YEAR) - 1911);
			display.append("/");
			display.append(c.get(Calendar.MONTH) + 1);
			display.append("/");
			display.append(c.get(Calendar.DAY_OF_MONTH));
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
			display.append(format.format(new Date(c.getTimeInMillis())));
		}
		return display.toString();
	}

	/**
	 * Needs weekForDisplay, which is loaded only by a constructor; for example "2014/05/01" plus
	 * the name for DAY_OF_WEEK.
	 */
	public static String dateFormatWithWeek(Calendar date) {
		return showCalendarText(date) + " " + getDayName(date.get(Calendar.DAY_OF_WEEK));
	}

	/**
	 * Default behavior on each show scrolls the wheel to the current date. If it is replaced with
	 * null, showDatePicker calls setToday instead.
	 */
	private OnShowWheelDialogListener dialogListener = new OnShowWheelDialogListener() {

		@Override
		public void onShowWheel(int wheelId, WheelFullDatePicker dateWheel) {
			try {
				dateWheel.scrollToCertainDate(Calendar.getInstance());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ok) {
				WheelFullDatePicker dateWheelPicker = (WheelFullDatePicker) popWindow.getContentView().findViewById(R.id.date_picker);
				Calendar selectedCal = dateWheelPicker.getSelectedTime();
				// The past/future limits are skipped when bounds are active. A violation snaps the
				// wheel back to today and leaves the popup open without a callback.
				if (!isSetRestrictBetweenDate()) {
					if (!canSetUpPastTime() && selectedCal.before(WheelPopUpFullDateDialog.getTodayCalendar())) {
						dateWheelPicker.setToday();
						return;
					} else if (!canSetUpFutureTime() && selectedCal.after(WheelPopUpFullDateDialog.getTodayCalendar())) {
						dateWheelPicker.setToday();
						return;
					}
				}
				// If the wheel is still scrolling, the click does nothing and the popup stays
				// open.
				if (dateWheelPicker.isScrollFinish()) {
					// clickCalendar now refers to the same Calendar object as currentCalendar.
					clickCalendar = currentCalendar;
					wheelMsg.obj = selectedCal;
					// wheelMsg.what still holds the id of the anchor view whose click opened this
					// popup.
					controllerListenr.handleClick(wheelMsg.what, (Calendar) wheelMsg.obj);
					dismiss();
				}
			} else if (v.getId() == R.id.cancel) {
				dismiss();
			}
		}
	};

	private WheelFullDatePicker.WheelFullDateSyncListener wheelListener = new WheelFullDatePicker.WheelFullDateSyncListener() {
		@Override
		public void handleDate(int wheelId, Calendar date) {
			// Stores the picker's Calendar object itself; getSelectCalendar returns it.
			currentCalendar = date;
			if (date_picker != null) {
				year = "" + date.get(Calendar.YEAR);
				month = "" + (date.get(Calendar.MONTH) + 1);
				WheelPopUpFullDateDialog.this.date = "" + date.get(Calendar.DAY_OF_MONTH);
			}
		}
	};

	/**
	 * Each anchor gets its own listener, which captures its title.
	 */
	private View.OnClickListener getWheelClickListener(final String title) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UIAdjuster.closeKeyBoard(act);
				if(showWheelListener.showWheel(v)){				
					// The id is recorded before showDatePicker so the dialog listener and the
					// later OK callback both see this anchor.
					wheelMsg.what = v.getId();
					wheelMsg.obj = currentCalendar;
					showDatePicker(v, title);
				}
			}
		};
	}
	

	public void scrollToAfterDate(){
		if(date_picker!=null){
			date_picker.scrollToAfterDate();
		}
	}

	public void scrollToBeforeDate(){
		if(date_picker!=null){
			date_picker.scrollToBeforeDate();
		}
	}
	
	public void setWheelListener(View v, String title) {
		v.setOnClickListener(getWheelClickListener(title));
	}

	/**
	 * The steps run in this order: measure the display (cached), read the anchor position, set the
	 * title, apply bounds, place the window, then scroll the wheel.
	 */
	public void showDatePicker(View archorView, String title) {
		if (deviceHeight == 0 || deviceWidth == 0) {
			Display display = ((WindowManager) act.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			deviceHeight = display.getHeight();
			deviceWidth = display.getWidth();
		}
		archorView.getLocationInWindow(archorViewLocation);
		moveCenterX = archorViewLocation[0];
		moveCenterY = archorViewLocation[1];
		// A null title leaves the previous title text in place.
		if (title != null) {
			TextView tv_title = (TextView) popWindow.getContentView().findViewById(R.id.title);
			tv_title.setText(title);
		}
		// Bounds are applied before the wheel is scrolled, so the scroll target is subject to
		// them.
		initPeriodRestrict();
		adjustPopUpPosition(archorView);
		if(dialogListener!=null){
			dialogListener.onShowWheel(wheelMsg.what, date_picker);			
		}else{
			date_picker.setToday();
		}
	}

	/**
	 * Does nothing except hide the arrows if the popup is already showing.
	 */
	private void adjustPopUpPosition(View archorView) {
		left_top_triangle.setVisibility(View.GONE);
		center_top_triangle.setVisibility(View.GONE);
		right_top_triangle.setVisibility(View.GONE);
		left_bottom_triangle.setVisibility(View.GONE);
		center_bottom_triangle.setVisibility(View.GONE);
		right_bottom_triangle.setVisibility(View.GONE);
		if (!popWindow.isShowing()) {
			// Example: with a 1080 px wide display and a dialog of 900 px, an anchor at x=950
			// gives |130| < |180|, so X becomes -900; an anchor at x=100 gives 980, so X stays 0.
			if (Math.abs(deviceWidth - moveCenterX) < Math.abs(deviceWidth - (int) UIAdjuster.computeDIPtoPixel(act, getDialogWidth()))) {
				popWindowPositionX = -(int) UIAdjuster.computeDIPtoPixel(act, getDialogWidth());
			} else {
				popWindowPositionX = 0;
			}

			// Example: with a 1920 px high display and an 840 px dialog, an anchor at y=1500 is
			// 420 px from the bottom, so the window opens above it at -840 minus the anchor height
			// plus 37. The 37 is 75 px for 25 dp, divided by 2 after the int cast.
			if (Math.abs(deviceHeight - moveCenterY) < (int) UIAdjuster.computeDIPtoPixel(act, getDialogHeight())) {
				popWindowPositionY = -(int) UIAdjuster.computeDIPtoPixel(act, getDialogHeight()) - archorView.getHeight()
						+ (int) UIAdjuster.computeDIPtoPixel(act, 25) / 2;
			} else {
				popWindowPositionY = 0;
			}

			// Each quadrant branch overwrites both offsets. The results above survive only in the
			// final else, reached when the anchor lies exactly on a center line, where the
			// top-center arrow is shown.
			if (moveCenterX > deviceWidth / 2 && moveCenterY > deviceHeight / 2) {
				// anchor in the lower right: open above, right-aligned
				popWindowPositionX = -(int) UIAdjuster.computeDIPtoPixel(act, getDialogWidth()) + archorView.getWidth();
				popWindowPositionY = -(int) UIAdjuster.computeDIPtoPixel(act, getDialogHeight()) - archorView.getHeight()
						+ (int) UIAdjuster.computeDIPtoPixel(act, 25) / 2;

				left_top_triangle.setVisibility(View.GONE);
				center_top_triangle.setVisibility(View.GONE);
				right_top_triangle.setVisibility(View.GONE);
				left_bottom_triangle.setVisibility(View.GONE);
				center_bottom_triangle.setVisibility(View.GONE);
				right_bottom_triangle.setVisibility(View.VISIBLE);

			} else if (moveCenterX < deviceWidth / 2 && moveCenterY > deviceHeight / 2) {
				// anchor in the lower left: open above, left-aligned
				popWindowPositionX = 0;
				popWindowPositionY = -(int) UIAdjuster.computeDIPtoPixel(act, getDialogHeight()) - archorView.getHeight()
						+ (int) UIAdjuster.computeDIPtoPixel(act, 25) / 2;

				left_top_triangle.setVisibility(View.GONE);
				center_top_triangle.setVisibility(View.GONE);
				right_top_triangle.setVisibility(View.GONE);
				left_bottom_triangle.setVisibility(View.VISIBLE);
				center_bottom_triangle.setVisibility(View.GONE);
				right_bottom_triangle.setVisibility(View.GONE);

			} else if (moveCenterX > deviceWidth / 2 && moveCenterY < deviceHeight / 2) {
				// anchor in the upper right: open below, right-aligned
				popWindowPositionX = -(int) UIAdjuster.computeDIPtoPixel(act, getDialogWidth()) + archorView.getWidth();
				// Overlaps the anchor upward by half of the 25 dp arrow allowance.
				popWindowPositionY = -(int) UIAdjuster.computeDIPtoPixel(act, 25) / 2;

				left_top_triangle.setVisibility(View.GONE);
				center_top_triangle.setVisibility(View.GONE);
				right_top_triangle.setVisibility(View.VISIBLE);
				left_bottom_triangle.setVisibility(View.GONE);
				center_bottom_triangle.setVisibility(View.GONE);
				right_bottom_triangle.setVisibility(View.GONE);

			} else if (moveCenterX < deviceWidth / 2 && moveCenterY < deviceHeight / 2) {
				// anchor in the upper left: open below, left-aligned
				popWindowPositionX = 0;
				popWindowPositionY = -(int) UIAdjuster.computeDIPtoPixel(act, 25) / 2;

				left_top_triangle.setVisibility(View.VISIBLE);
				center_top_triangle.setVisibility(View.GONE);
				right_top_triangle.setVisibility(View.GONE);
				left_bottom_triangle.setVisibility(View.GONE);
				center_bottom_triangle.setVisibility(View.GONE);
				right_bottom_triangle.setVisibility(View.GONE);
			}else{
				left_top_triangle.setVisibility(View.GONE);
				center_top_triangle.setVisibility(View.VISIBLE);
				right_top_triangle.setVisibility(View.GONE);
				left_bottom_triangle.setVisibility(View.GONE);
				center_bottom_triangle.setVisibility(View.GONE);
				right_bottom_triangle.setVisibility(View.GONE);
			}
			// Offsets are relative to the anchor's bottom-left corner.
			popWindow.showAsDropDown(archorView, popWindowPositionX, popWindowPositionY);
			popWindowPositionX = 0;
			popWindowPositionY = 0;
		}
	}

	/**
	 * dayOfWeek must be 1 to 7, as Calendar.DAY_OF_WEEK returns.
	 */
	public static String getDayName(int dayOfWeek) {
		return weekForDisplay[dayOfWeek - 1];
	}

	/**
	 * Example: year "2014", month "5" and date "1" give "20140501". It throws if called before the
	 * picker has reported a date, because month is then null.
	 */
	public String getRequestDate() {
		StringBuffer daterequest = new StringBuffer();
		daterequest.append(this.getYear()).append(addZeroIfSmallThenTen(this.getMonth())).append(addZeroIfSmallThenTen(this.getDate()));
		return daterequest.toString();
	}

	/**
	 * Same layout with the Taiwan year, so the same date gives "1030501".
	 */
	public String getChineseRequestDate() {
		StringBuffer daterequest = new StringBuffer();
		daterequest.append(this.getChineseYear()).append(addZeroIfSmallThenTen(this.getMonth())).append(addZeroIfSmallThenTen(this.getDate()));
		return daterequest.toString();
	}

	/**
	 * Returns an empty string when year is unset or cannot be parsed; for "2014" it returns "103".
	 */
	public String getChineseYear() {
		String chineseYear = "";
		if (year != null && !year.equals("")) {
			try {
				chineseYear = chineseYear + (Integer.parseInt(year) - 1911);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return chineseYear;
	}

	public String getYear() {
		return year;
	}

	public String getMonth() {
		return month;
	}

	public String getDate() {
		return date;
	}
	/**
	 * Before any picker sync this is the instance created when the dialog was built.
	 */
	public Calendar getSelectCalendar() {
		return currentCalendar;
	}

	public void dismiss() {
		if (popWindow != null)
			popWindow.dismiss();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Consumes every key event, both down and up.
		dismiss();
		return true;
	}

	public boolean canSetUpPastTime() {
		return canSetUpPastTime;
	}

	public void setCanSetUpPastTime(boolean canBackDate) {
		this.canSetUpPastTime = canBackDate;
	}

	/**
	 * Holds the value from the last successful OK, or the construction-time instance if there has
	 * been none.
	 */
	public Calendar getClickCalendar() {
		return clickCalendar;
	}
	
	public int getDialogWidth() {
		return dialogWidth;
	}

	/**
	 * The window size is fixed in initPopWindow at construction, so later changes affect only the
	 * offset arithmetic in adjustPopUpPosition.
	 */
	public void setDialogWidth(int dialogWidth) {
		this.dialogWidth = dialogWidth;
	}

	public int getDialogHeight() {
		return dialogHeight;
	}

	public void setDialogHeight(int dialogHeight) {
		this.dialogHeight = dialogHeight;
	}

	public boolean isSetRestrictBetweenDate() {
		return setRestrictBetweenDate;
	}

	/**
	 * OK reads this flag to decide whether the past/future limits apply. initPeriodRestrict may
	 * set it back to true at the next show.
	 */
	public void setCanRestrictBetweenDate(boolean setRestrictBetweenDate) {
		this.setRestrictBetweenDate = setRestrictBetweenDate;
	}

	public Calendar getBeforeDate() {
		return beforeDate;
	}

	public Calendar getAfterDate() {
		return afterDate;
	}

	/**
	 * Equal dates are accepted, and a null argument throws NullPointerException. The stored bounds
	 * reach the picker at the next showDatePicker.
	 */
	public void setRestrictDate(Calendar beforeDate, Calendar afterDate) {
		if (beforeDate.after(afterDate)) {
			throw new IllegalArgumentException("This is weird that setting afterDate earlier than beforeDate!!! You must think more.");
		} else {
			this.beforeDate = beforeDate;
			this.afterDate = afterDate;
		}
	}

	public boolean canSetUpFutureTime() {
		return canSetUpFutureTime;
	}

	public void setCanSetUpFutureTime(boolean canPayDate) {
		this.canSetUpFutureTime = canPayDate;
	}

	public boolean isCurrentTimeVisible() {
		return currentTimeVisible;
	}

	/**
	 * Read only during construction, by the picker setup and initPopWindow.
	 */
	public void setCurrentTimeVisible(boolean currentTimeVisible) {
		this.currentTimeVisible = currentTimeVisible;
	}

	public boolean isTouchOutSideCancelable() {
		return isTouchOutSideCancelable;
	}

	/**
	 * Read on each outside touch, so a change applies immediately.
	 */
	public void setTouchOutSideCancelable(boolean isTouchOutSideCancelable) {
		this.isTouchOutSideCancelable = isTouchOutSideCancelable;
	}
	public boolean isShowTaiwanYear() {
		return showTaiwanYear;
	}

	/**
	 * Set whether years are shown as Taiwan years (year - 1911) or as
	 * Gregorian dates such as 2014/05/01. Default is false.
	 * @param isTaiwanYear
	 */
	public void setShowTaiwanYear(boolean isTaiwanYear) {
		// The flag is static, so it changes the output of showCalendarText for all instances. The
		// picker receives it only during construction.
		WheelPopUpFullDateDialog.showTaiwanYear = isTaiwanYear;
	}
	
	/**
	 * Called when an anchor view is clicked, before the wheel is shown;
	 * returning false keeps the wheel from showing.
	 * @param listener
	 */
	public void setOnShowWheelListener(OnShowWheelListener listener){
		this.showWheelListener = listener;
	}
	
	/**
	 * Passing null makes showDatePicker fall back to setToday.
	 */
	public void setDialogListener(OnShowWheelDialogListener listener){
		this.dialogListener = listener;
	}
	
	public OnShowWheelDialogListener getDialogListener(){
		return dialogListener;
	}
	
	public OnShowWheelListener getOnShowWheelListener(){
		return showWheelListener;
	}
	
}
