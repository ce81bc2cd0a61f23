/*
 * Lets the user pick a reminder interval on an hour wheel (0 to 12) and a minute wheel (0 to 59)
 * and switch the reminder on or off with a checkbox. onResume restores the wheel positions and the
 * on/off flag from preferences. The wheel listener keeps selectedHour and selectedMinute in step,
 * refreshes the label and saves. The interval in milliseconds and both wheel indices are written
 * only while the checkbox is checked, and a checked box starts AnimationHelper when ticked and
 * again on pause.
 */
package com.norvivel.baby.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norvivel.baby.R;
import com.norvivel.baby.framework.JActivity;
import com.norvivel.baby.view.RecyclingImageView;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

import app.effect.AnimationHelper;

import util.Logger;

import app.video.ui.SafeClickListener;

import wheel.component.genview.GenWheelText;
import wheel.component.genview.WheelGeneralAdapter;

public class UsedTimeRemindActivity extends JActivity {

    @BindView(R.id.checker)
    protected CheckBox checker;

    @BindView(R.id.hour)
    protected WheelView hour;

    @BindView(R.id.minute)
    protected WheelView minute;

    @BindView(R.id.time_display)
    protected TextView time_display;

    @BindView(R.id.back)
    protected RecyclingImageView back;

    /**
     * Index i holds the text of i, so a wheel index and the value it shows are the same number; 13
     * entries give 0 to 12 hours.
     */
    private String[] hourOptions = new String[13];

    private String[] minuteOptions = new String[60];

    /**
     * Text of the current wheel items, parsed by computeRemindInterval and shown by
     * updateTimeDisplay.
     */
    private String selectedHour = "0";

    private String selectedMinute = "1";

    private final OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            if (wheel.getId() == R.id.hour) {
                // newValue is the wheel's new index, used directly to look up its text.
                selectedHour = hourOptions[newValue];
            } else if (wheel.getId() == R.id.minute) {
                selectedMinute = minuteOptions[newValue];
            }
            // A zero interval is not allowed, fall back to one minute
            if (hour.getCurrentItem() == 0 && minute.getCurrentItem() == 0) {
                minute.setCurrentItem(1, false);
            }
            updateTimeDisplay();
            saveRemindSettings();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.used_time_remind);

        // setupViews uses the bound views, so binding must come before it.
        unbinder = ButterKnife.bind(this);

        fillWheelOptions();

        setupViews();
    }

    @Override
    protected void onPause() {
        super.onPause();

        saveRemindSettings();

        // Written even when unchecked, unlike saveRemindSettings, so switching the reminder off is
        // kept.
        putBooleanToPreference("REMIND_TIME_TAG", checker.isChecked());
        // The reminder restarts with the interval the wheels were left at.
        if (checker.isChecked()) {
            AnimationHelper.start(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        boolean isRemind = getBooleanFromPreference("REMIND_TIME_TAG", false);
        Logger.log(TAG + " isRemind " + isRemind);

        final int hourIndex = getIntegerFromPreference("REMIND_TIME_HOUR_INDEX_TAG");
        final int minuteIndex = getIntegerFromPreference("REMIND_TIME_MINUTE_INDEX_TAG", 30);

        hour.setCurrentItem(hourIndex, false);
        minute.setCurrentItem(minuteIndex, false);

        // Read back from the wheels rather than from the stored indices, so the label matches the
        // item each wheel actually shows.
        selectedHour = hourOptions[hour.getCurrentItem()];
        selectedMinute = minuteOptions[minute.getCurrentItem()];

        // Restored after the wheels, because its listener saves the interval they show.
        checker.setChecked(isRemind);

        updateTimeDisplay();
    }

    private void fillWheelOptions() {
        for (int i = 0; i < hourOptions.length; i++) {
            hourOptions[i] = String.valueOf(i);
        }

        for (int i = 0; i < minuteOptions.length; i++) {
            minuteOptions[i] = String.valueOf(i);
        }
    }

    private void setupViews() {
        setupWheel(hour, hourOptions);
        setupWheel(minute,minuteOptions);

        hour.setCyclic(true);
        minute.setCyclic(true);

        // Ticking stores the flag, saves the current interval and starts the reminder. Unticking
        // stores false and stops it but leaves the saved interval and indices in place, so
        // onResume shows them again.
        checker.setOnCheckedChangeListener((btn, b) -> {
                putBooleanToPreference("REMIND_TIME_TAG", b);
                if (b) {
                    saveRemindSettings();
                    AnimationHelper.start(true);
                } else {
                    AnimationHelper.stop();
                }
            });

        back.setOnClickListener(new SafeClickListener(this) {
            @Override
            protected void onSafeClick(View v) {
                markClicked();
                UsedTimeRemindActivity.this.finish();
            }
        });
    }

    /**
     * Nothing is written while unchecked, so the stored indices keep the last interval saved while
     * the reminder was on.
     */
    private void saveRemindSettings() {
        if (checker.isChecked()) {
            final long remindTotalTime = computeRemindInterval();

            putLongToPreference("REMIND_TIME_INTERVAL_TAG", remindTotalTime);
            putBooleanToPreference("REMIND_TIME_TAG", checker.isChecked());
            putIntegerToPreference("REMIND_TIME_HOUR_INDEX_TAG", hour.getCurrentItem());
            putIntegerToPreference("REMIND_TIME_MINUTE_INDEX_TAG", minute.getCurrentItem());
        }
    }

    private void setupWheel(WheelView wheel, String[] items) {
        // getDimension gives pixels as a float; the cast drops the fraction.
        final int fontSize = (int) getResources().getDimension(R.dimen.used_time_wheel_text_size);
        WheelGeneralAdapter adapter = new WheelGeneralAdapter(this, new GenWheelText(fontSize));
        adapter.setData(items);

        wheel.setViewAdapter(adapter);
        wheel.addChangingListener(wheelChangedListener);
    }

    private void updateTimeDisplay() {
        StringBuffer time = new StringBuffer();

        // For example, hour "1" and minute "30" give "1小時30分鐘".
        time.append(String.valueOf(selectedHour)).append("小時").append(String.valueOf(selectedMinute)).append("分鐘");

        time_display.setText(time.toString());
    }

    private long computeRemindInterval() {
        // Sums in int and then widens to long. The largest choice, 12 h 59 min, is 43,200,000 +
        // 3,540,000 = 46,740,000 ms, well within int range; 1 h 30 min gives 5,400,000 ms.
        final long time = Integer.parseInt(selectedHour) * 60 * 60 * 1000 +
                Integer.parseInt(selectedMinute)  * 60 * 1000;

        Logger.log(TAG + " getRemindTotalTime time " + time);

        return time;
    }
}
