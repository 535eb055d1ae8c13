/*
 * Drives two NumberPickers found in the given view: one for today or tomorrow, and one for hourly
 * delivery slots from 08:00-09:00 to 21:00-22:00. initStringDateTimePicker must run before the
 * getters so the pickers have their labels, ranges and default choice. The getters then map picker
 * indexes back to a day flag, a start hour or a display string.
 */
package com.bm.customer.plugin.timepicker;

import android.view.View;
import android.widget.NumberPicker;

import com.bm.customer.wm.R;

import java.util.Calendar;

/**
 * 送货时间选择: 日期(今天/明天) + 整点时段(08:00-09:00 ... 21:00-22:00)
 */
public class WheelMain {

    private static final int START_HOUR = 8, END_HOUR = 21;
    private static final String[] DAYS = {"今天", "明天"};
    public int screenheight;
    private final NumberPicker np_day, np_hour;
    /**
     * END_HOUR is the start hour of the last slot, so there are 21 - 8 + 1 = 14 slots.
     */
    private final String[] hours = new String[END_HOUR - START_HOUR + 1];

    public WheelMain(View view) {
        np_day = (NumberPicker) view.findViewById(R.id.np_day);
        np_hour = (NumberPicker) view.findViewById(R.id.np_hour);
        for (int i = 0; i < hours.length; i++) {
            // i = 0 gives "08:00-09:00" and i = 13 gives "21:00-22:00".
            hours[i] = String.format("%02d:00-%02d:00", START_HOUR + i, START_HOUR + i + 1);
        }
    }

    public void initStringDateTimePicker() {
        // The labels go in while the range is still 0..0, because NumberPicker rejects a range
        // larger than its label count.
        np_day.setDisplayedValues(DAYS);
        np_day.setMinValue(0);
        np_day.setMaxValue(DAYS.length - 1);
        np_hour.setDisplayedValues(hours);
        np_hour.setMinValue(0);
        np_hour.setMaxValue(hours.length - 1);
        // Keeps the inner edit field from taking focus, so values change by scrolling only.
        np_day.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        np_hour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // 默认选下一个可送的时段, 今天已过最后时段则选明天第一个
        int next = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
        // At 21:xx, next is 22, past the last slot, so tomorrow 08:00 is chosen. At 05:xx, next is
        // 6, raised to 8, giving index 0. At 14:xx, the index is 15 - 8 = 7.
        if (next > END_HOUR) {
            np_day.setValue(1);
            next = START_HOUR;
        }
        np_hour.setValue(Math.max(next, START_HOUR) - START_HOUR);
    }

    /** 0 今天, 1 明天 */
    public int getDayofSend() {
        return np_day.getValue();
    }

    /** 时段开始的小时 */
    public int getHourofSend() {
        // Index 0 maps to 8 and index 13 maps to 21.
        return START_HOUR + np_hour.getValue();
    }

    public String getStringTime() {
        return DAYS[np_day.getValue()] + " " + hours[np_hour.getValue()];
    }
}
