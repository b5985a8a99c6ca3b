/*
 * Builds a row of NumberPicker wheels inside a given view and reads them back as a date or
 * date-time string. initDateTimePicker must run before getTime, because it creates the pickers.
 * The hour and minute wheels exist only when hasSelectTime is set, and getTime reads them only
 * then. A shared listener on the year and month wheels keeps the day wheel's range equal to the
 * chosen month's length.
 */
package com.obletro.oldmen.widget.time;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * 日期时间滚轮：在给定的视图里放入 年/月/日 (和 时/分) 滚轮，getTime() 返回 "yyyy-MM-dd HH:mm"。
 */
public class WheelMain {
    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    public int screenheight;
    private View view;
    private boolean hasSelectTime;
    private NumberPicker wvYear, wvMonth, wvDay, wvHours, wvMins;

    /**
     * view must be a ViewGroup, because initDateTimePicker casts it to add the row.
     */
    public WheelMain(View view, boolean hasSelectTime) {
        this.view = view;
        this.hasSelectTime = hasSelectTime;
    }

    /**
     * Fills the view with the wheels and turns them to the given moment; month is 0-based, as
     * Calendar gives it.
     */
    public void initDateTimePicker(int year, int month, int day, int h, int m) {
        LinearLayout row = new LinearLayout(view.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        wvYear = addWheel(row, START_YEAR, END_YEAR, year);
        // The wheel shows months 1..12, one more than the 0-based Calendar month passed in, so 0
        // shows as 1 for January.
        wvMonth = addWheel(row, 1, 12, month + 1);
        // The day range starts at the given month's length, e.g. 29 for February of a leap year.
        wvDay = addWheel(row, 1, daysOf(year, month + 1), day);
        NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // If the new maximum is below the shown day, NumberPicker lowers the value to the
                // maximum; day 31 becomes 30 when March changes to April.
                wvDay.setMaxValue(daysOf(wvYear.getValue(), wvMonth.getValue()));
            }
        };
        wvYear.setOnValueChangedListener(dayRange);
        wvMonth.setOnValueChangedListener(dayRange);
        if (hasSelectTime) {
            wvHours = addWheel(row, 0, 23, h);
            wvMins = addWheel(row, 0, 59, m);
        }
        ((ViewGroup) view).addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private NumberPicker addWheel(LinearLayout row, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(view.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Keeps the pickers' text fields from taking focus, so no keyboard opens for typing.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Zero width with weight 1 shares the row's width equally among the wheels.
        row.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static int daysOf(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() drops the current time fields, and Calendar months are 0-based, hence month - 1.
        // getActualMaximum then gives that month's number of days.
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public String getTime() {
        // Month and day are zero-padded, so month 3 and day 5 are written as 03 and 05.
        String date = String.format("%d-%02d-%02d", wvYear.getValue(), wvMonth.getValue(), wvDay.getValue());
        if (!hasSelectTime) {
            return date;
        }
        return date + String.format(" %02d:%02d", wvHours.getValue(), wvMins.getValue());
    }
}
