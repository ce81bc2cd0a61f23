/*
 * Keeps the picked year, month and day in three int fields and rebuilds all three wheels from them
 * in updateWheels. A user scroll reaches changedListener, which turns the wheel index back into a
 * value by adding that wheel's first value, then calls updateWheels. updateWheels clamps the date
 * to the allowed range, refills each adapter so item 0 is the first allowed year, month or day,
 * sets the wheels without animation and reports the date. isUpdating hides the change events its
 * own setCurrentItem calls fire, and the scroll listener counts the wheels still moving.
 */
package wheel.component.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

import mma.mtake.wheel.component.R;

import wheel.component.genview.GenWheelText;
import wheel.component.genview.WheelGeneralAdapter;
import wheel.component.utils.UIAdjuster;

/**
 * Year, month and day wheels. The month and day wheels only hold what the picked year and month
 * allow: the real length of the month, and no date outside the allowed range (past/future of
 * today, or the restricted dates). Every change is reported to the WheelFullDateSyncListener.
 */
public class WheelFullDatePicker extends LinearLayout {

	/**
	 * 同步 wheel 選到的日期
	 */
	public interface WheelFullDateSyncListener {
		/**
		 * Receives the id given to setWheelListener and a new Calendar at midnight of the picked
		 * day.
		 */
		void handleDate(int wheelId, Calendar date);
	}

	/**
	 * Without a restriction the year wheel runs this many years before and after today.
	 */
	private static final int YEAR_RANGE = 100;
	/**
	 * Row text size in dp, converted to pixels once in the constructor.
	 */
	private static final int TEXT_SIZE = 20;

	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dateWheel;
	private WheelGeneralAdapter yearAdapter;
	private WheelGeneralAdapter monthAdapter;
	private WheelGeneralAdapter dateAdapter;
	private View currentTimeContainer;
	private TextView selectTime;

	private boolean canSetUpPastTime = true;
	private boolean canSetUpFutureTime = true;
	private boolean currentTimeVisible = false;
	/**
	 * 控制西元或是國字年
	 */
	private boolean showTaiwanYear = false;
	private boolean addZeroIfSmallThanTen = false;
	private boolean showDateLastString = false;
	/**
	 * Only with this on do beforeDate and afterDate bound the range; a null one falls back to the
	 * past and future rules.
	 */
	private boolean canRestrictBetweenDate = false;
	private Calendar beforeDate;
	private Calendar afterDate;

	/**
	 * The picked date; month counts from 0 as in Calendar.
	 */
	private int year;
	private int month;
	private int date;

	/**
	 * Values shown by item 0 of each wheel.
	 */
	private int firstYear;
	/**
	 * Depends on the picked year: item 0 is the minimum month only in the first allowed year and
	 * January otherwise, so the same index means different months in different years.
	 */
	private int firstMonth;
	private int firstDate;

	private int wheelId;
	private WheelFullDateSyncListener wheelListener;
	/**
	 * True while updateWheels moves the wheels itself, so changedListener ignores those events
	 * instead of calling updateWheels again.
	 */
	private boolean isUpdating = false;
	/**
	 * Number of wheels between scroll start and finish; isScrollFinish reads it.
	 */
	private int scrollingWheels = 0;
	private String[] weekForDisplay;

	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// Changes made by updateWheels itself are not user picks.
			if (isUpdating) {
				return;
			}
			if (wheel == yearWheel) {
				// Example: firstYear 1925 and newValue 100 give year 2025.
				year = firstYear + newValue;
			} else if (wheel == monthWheel) {
				month = firstMonth + newValue;
			} else {
				date = firstDate + newValue;
			}
			// Only one field changed; updateWheels then cuts the day to the month's length, so 31
			// March moved to February becomes 28 or 29 February.
			updateWheels();
		}
	};

	private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
			scrollingWheels++;
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			scrollingWheels--;
		}
	};

	public WheelFullDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Attaching to this layout puts the inflated views inside it, so the findViewById calls
		// below find them.
		LayoutInflater.from(context).inflate(R.layout.full_date_wheel_picker, this, true);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WheelFullDatePickerStyle);
		addZeroIfSmallThanTen = a.getBoolean(R.styleable.WheelFullDatePickerStyle_addZeroIfSmallThanTen, false);
		canSetUpFutureTime = a.getBoolean(R.styleable.WheelFullDatePickerStyle_canSetUpFutureTime, true);
		canSetUpPastTime = a.getBoolean(R.styleable.WheelFullDatePickerStyle_canSetUpPastTime, true);
		currentTimeVisible = a.getBoolean(R.styleable.WheelFullDatePickerStyle_setCurrentTimeVisible, false);
		showDateLastString = a.getBoolean(R.styleable.WheelFullDatePickerStyle_showDateLastString, false);
		showTaiwanYear = a.getBoolean(R.styleable.WheelFullDatePickerStyle_showTaiwanYear, false);
		a.recycle();

		weekForDisplay = context.getResources().getStringArray(R.array.week_in_calendar);
		currentTimeContainer = findViewById(R.id.wheelView_current_time_container);
		selectTime = (TextView) findViewById(R.id.selectTime);
		yearWheel = (WheelView) findViewById(R.id.year);
		monthWheel = (WheelView) findViewById(R.id.month);
		dateWheel = (WheelView) findViewById(R.id.date);

		// One generator is shared by the three adapters; it holds only the text size.
		GenWheelText genView = new GenWheelText((int) UIAdjuster.computeDIPtoPixel(context, TEXT_SIZE));
		yearAdapter = new WheelGeneralAdapter(context, genView);
		monthAdapter = new WheelGeneralAdapter(context, genView);
		dateAdapter = new WheelGeneralAdapter(context, genView);
		initWheel(yearWheel, yearAdapter);
		initWheel(monthWheel, monthAdapter);
		initWheel(dateWheel, dateAdapter);

		currentTimeContainer.setVisibility(currentTimeVisible ? VISIBLE : GONE);
		// setToday runs the first updateWheels, which fills the empty adapters; no listener is set
		// yet, so that first report goes nowhere.
		setToday();
	}

	private void initWheel(WheelView wheel, WheelGeneralAdapter adapter) {
		wheel.setViewAdapter(adapter);
		wheel.addChangingListener(changedListener);
		wheel.addScrollingListener(scrollListener);
	}

	/**
	 * First allowed day: the restriction's before date, today when the past is not allowed, else
	 * 1 January YEAR_RANGE years ago.
	 */
	private Calendar getMinDate() {
		if (canRestrictBetweenDate && beforeDate != null) {
			// The stored Calendar itself is returned, and its callers only read from it.
			return beforeDate;
		}
		Calendar min = Calendar.getInstance();
		if (canSetUpPastTime) {
			// Only year, month and day are set, so the time of day stays at now; dayKey ignores
			// it. When the past is not allowed the minimum is simply today.
			min.set(min.get(Calendar.YEAR) - YEAR_RANGE, Calendar.JANUARY, 1);
		}
		return min;
	}

	/**
	 * Last allowed day: the restriction's after date, today when the future is not allowed, else
	 * 31 December YEAR_RANGE years ahead.
	 */
	private Calendar getMaxDate() {
		if (canRestrictBetweenDate && afterDate != null) {
			return afterDate;
		}
		Calendar max = Calendar.getInstance();
		if (canSetUpFutureTime) {
			max.set(max.get(Calendar.YEAR) + YEAR_RANGE, Calendar.DECEMBER, 31);
		}
		return max;
	}

	/**
	 * Dates as yyyyMMdd numbers (month from 0), so two dates compare without their time of day.
	 */
	private static int dayKey(int year, int month, int date) {
		// Month below 12 and day below 32 keep the fields apart: 5 January 2024 is 20240005 and 1
		// February 2024 is 20240101, so a later day always gives a larger number.
		return year * 10000 + month * 100 + date;
	}

	private static int dayKey(Calendar c) {
		return dayKey(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	private String pad(int value) {
		return addZeroIfSmallThanTen && value < 10 ? "0" + value : "" + value;
	}

	/**
	 * Moves the picked date into the allowed range, refills the wheels for it, scrolls them there
	 * and reports the date.
	 */
	private void updateWheels() {
		Calendar min = getMinDate();
		Calendar max = getMaxDate();

		Calendar monthStart = Calendar.getInstance();
		// clear() drops the current time fields, so set() gives a clean first day of the month for
		// getActualMaximum.
		monthStart.clear();
		monthStart.set(year, month, 1);
		// The day is cut to the month's length before the range test, so day 31 moved into April
		// becomes 30.
		date = Math.min(date, monthStart.getActualMaximum(Calendar.DAY_OF_MONTH));
		// A date out of range jumps to the boundary day itself, not just to the boundary year.
		if (dayKey(year, month, date) < dayKey(min)) {
			year = min.get(Calendar.YEAR);
			month = min.get(Calendar.MONTH);
			date = min.get(Calendar.DAY_OF_MONTH);
		} else if (dayKey(year, month, date) > dayKey(max)) {
			year = max.get(Calendar.YEAR);
			month = max.get(Calendar.MONTH);
			date = max.get(Calendar.DAY_OF_MONTH);
		}
		// Set again because the clamp may have changed the year or month; the day list's length is
		// read from it below.
		monthStart.set(year, month, 1);

		// From here setData and setCurrentItem fire wheel events that must not count as user
		// picks.
		isUpdating = true;
		firstYear = min.get(Calendar.YEAR);
		int lastYear = max.get(Calendar.YEAR);
		String[] years = new String[lastYear - firstYear + 1];
		for (int i = 0; i < years.length; i++) {
			// With showTaiwanYear the shown number is the year minus 1911, e.g. 2024 shows as 113;
			// the stored values stay Gregorian.
			years[i] = (showTaiwanYear ? firstYear + i - 1911 : firstYear + i) + (showDateLastString ? "年" : "");
		}
		yearAdapter.setData(years);
		// A wheel index is the value minus that wheel's first value; the clamp above keeps every
		// index inside its array.
		yearWheel.setCurrentItem(year - firstYear, false);

		// The month list is shortened only in the boundary years: with a minimum of 15 March 2000,
		// year 2000 offers March to December and other years offer January to December.
		firstMonth = year == firstYear ? min.get(Calendar.MONTH) : Calendar.JANUARY;
		int lastMonth = year == lastYear ? max.get(Calendar.MONTH) : Calendar.DECEMBER;
		String[] months = new String[lastMonth - firstMonth + 1];
		for (int i = 0; i < months.length; i++) {
			// Months count from 0, so adding 1 gives the shown number: January shows 1, or 01 with
			// padding.
			months[i] = pad(firstMonth + i + 1) + (showDateLastString ? "月" : "");
		}
		monthAdapter.setData(months);
		monthWheel.setCurrentItem(month - firstMonth, false);

		// The day list starts at the minimum day only in the minimum year and month, and ends at
		// the maximum day only in the maximum year and month; otherwise it spans the whole month.
		firstDate = year == firstYear && month == min.get(Calendar.MONTH) ? min.get(Calendar.DAY_OF_MONTH) : 1;
		int lastDate = year == lastYear && month == max.get(Calendar.MONTH) ? max.get(Calendar.DAY_OF_MONTH)
				: monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
		String[] dates = new String[lastDate - firstDate + 1];
		for (int i = 0; i < dates.length; i++) {
			dates[i] = pad(firstDate + i) + (showDateLastString ? "日" : "");
		}
		dateAdapter.setData(dates);
		dateWheel.setCurrentItem(date - firstDate, false);
		isUpdating = false;

		// Every updateWheels ends with a report, including those run by the setters and the
		// constructor.
		Calendar selected = getSelectedTime();
		showSelectTime(selected);
		if (wheelListener != null) {
			wheelListener.handleDate(wheelId, selected);
		}
	}

	private void showSelectTime(Calendar c) {
		StringBuffer display = new StringBuffer();
		if (showTaiwanYear) {
			// This branch builds the text by hand without padding, e.g. 113/3/5, while the other
			// branch pads, e.g. 2024/03/05.
			display.append(c.get(Calendar.YEAR) - 1911).append("/").append(c.get(Calendar.MONTH) + 1).append("/").append(c.get(Calendar.DAY_OF_MONTH));
		} else {
			display.append(new SimpleDateFormat("yyyy/MM/dd").format(c.getTime()));
		}
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes week_in_calendar from
		// 0.
		display.append(" ").append(weekForDisplay[c.get(Calendar.DAY_OF_WEEK) - 1]);
		selectTime.setText(display.toString());
	}

	/**
	 * @return a new Calendar at midnight of the picked day
	 */
	public Calendar getSelectedTime() {
		Calendar selected = Calendar.getInstance();
		// clear() zeroes the time fields, so the result is midnight and two results for the same
		// day compare equal.
		selected.clear();
		selected.set(year, month, date);
		return selected;
	}

	/**
	 * @return false while any of the three wheels is still moving
	 */
	public boolean isScrollFinish() {
		return scrollingWheels == 0;
	}

	public void scrollToCertainDate(Calendar c) {
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		// The values are taken as given; updateWheels clamps them to the allowed range and to the
		// month's length.
		date = c.get(Calendar.DAY_OF_MONTH);
		updateWheels();
	}

	public void setToday() {
		scrollToCertainDate(Calendar.getInstance());
	}

	/**
	 * Scrolls to the last allowed day.
	 */
	public void scrollToAfterDate() {
		scrollToCertainDate(getMaxDate());
	}

	/**
	 * Scrolls to the first allowed day.
	 */
	public void scrollToBeforeDate() {
		scrollToCertainDate(getMinDate());
	}

	public void setWheelListener(int wheelId, WheelFullDateSyncListener listener) {
		this.wheelId = wheelId;
		this.wheelListener = listener;
	}

	public void setCanSetUpPastTime(boolean canSetUpPastTime) {
		this.canSetUpPastTime = canSetUpPastTime;
		// Each range setter ends with updateWheels, so the picked date may move to fit the new
		// range, and a report is sent.
		updateWheels();
	}

	public void setCanSetUpFutureTime(boolean canSetUpFutureTime) {
		this.canSetUpFutureTime = canSetUpFutureTime;
		updateWheels();
	}

	public void setSetCurrentTimeVisible(boolean currentTimeVisible) {
		this.currentTimeVisible = currentTimeVisible;
		// Only visibility changes here; the shown text is refreshed by every updateWheels.
		currentTimeContainer.setVisibility(currentTimeVisible ? VISIBLE : GONE);
	}

	public void setShowTaiwanYear(boolean showTaiwanYear) {
		this.showTaiwanYear = showTaiwanYear;
		// The year labels are built only in updateWheels, so the wheels must be rebuilt for the
		// new style.
		updateWheels();
	}

	/**
	 * With the restriction on, only the days from the before date to the after date (both
	 * included, see setRestrictDate) can be picked.
	 */
	public void setCanRestrictBetweenDate(boolean canRestrictBetweenDate) {
		this.canRestrictBetweenDate = canRestrictBetweenDate;
		// Turning the restriction on before setRestrictDate leaves both dates null, so the range
		// stays the past and future one until dates are given.
		updateWheels();
	}

	public void setRestrictDate(Calendar beforeDate, Calendar afterDate) {
		this.beforeDate = beforeDate;
		this.afterDate = afterDate;
		// The Calendars are kept by reference, so changing them later shifts the range at the next
		// updateWheels.
		updateWheels();
	}
}
