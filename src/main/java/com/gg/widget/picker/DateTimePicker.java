/*
 * Adds hour and minute wheels after the date wheels in the same row. Their wheel values equal the
 * hour and minute, because both lists start at 0. onSubmit first runs the date picker's own
 * dispatch, so a listener set with setOnDatePickListener still fires, and then it calls the
 * date-time listener.
 */
package com.gg.widget.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * A DatePicker with hour (0-23) and minute wheels after the date. The listener gets every part
 * padded to two digits except the year ("2020", "03", "07", "09", "05").
 */
public class DateTimePicker extends DatePicker {

    public static final int HOUR_24 = 3;

    public interface OnDateTimePickListener {
    }

    public interface OnYearMonthDayTimePickListener extends OnDateTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private int selectedHour = 0, selectedMinute = 0;
    private OnDateTimePickListener onDateTimePickListener;
    private NumberPicker hourWheel, minuteWheel;

    /** timeMode is HOUR_24; the hour wheel always runs 0-23. */
    public DateTimePicker(Activity activity, int dateMode, int timeMode) {
        // timeMode is not stored; only the date mode reaches the superclass.
        super(activity, dateMode);
    }

    public void setDateRangeStart(int year, int month, int day) {
        setRangeStart(year, month, day);
    }

    public void setDateRangeEnd(int year, int month, int day) {
        setRangeEnd(year, month, day);
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        setSelectedItem(year, month, day);
        // Used as wheel indices, which setWheelValues clamps, so an hour of 25 shows 23.
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setOnDateTimePickListener(OnDateTimePickListener listener) {
        this.onDateTimePickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = makeRow();
        addDateWheels(row);
        hourWheel = addWheel(row);
        // Hour labels are zero-padded with 时, e.g. '07时', and minutes likewise with 分.
        setWheelValues(hourWheel, labels(range(0, 23), "时", true), selectedHour);
        minuteWheel = addWheel(row);
        setWheelValues(minuteWheel, labels(range(0, 59), "分", true), selectedMinute);
        return row;
    }

    @Override
    protected void onSubmit() {
        super.onSubmit();
        if (onDateTimePickListener instanceof OnYearMonthDayTimePickListener) {
            ((OnYearMonthDayTimePickListener) onDateTimePickListener).onDateTimePicked(String.valueOf(getYear()),
                    fillZero(getMonth()), fillZero(getDay()), fillZero(hourWheel.getValue()), fillZero(minuteWheel.getValue()));
        }
    }
}
