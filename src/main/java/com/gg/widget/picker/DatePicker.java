/*
 * Builds its wheels as a cascade. The year list is fixed from the range, each year change rebuilds
 * the month list, and each month change rebuilds the day list, so the months and days offered stay
 * inside start..end. Wheel values are indices into the years, months and days arrays, which
 * getYear, getMonth and getDay translate back. Those arrays are replaced whenever a wheel is
 * refilled. onSubmit reads the getters and dispatches to whichever listener subtype was set.
 */
package com.gg.widget.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Picks a date between the range start and end (inclusive) on year / month / day wheels, or year /
 * month in YEAR_MONTH mode. Months run 1-12. The listener gets the year as is and month and day
 * padded to two digits ("2020", "03", "07").
 */
public class DatePicker extends WheelPicker {

    public static final int YEAR_MONTH_DAY = 0;
    public static final int YEAR_MONTH = 1;

    public interface OnDatePickListener {
    }

    public interface OnYearMonthDayPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnYearMonthPickListener extends OnDatePickListener {
        void onDatePicked(String year, String month);
    }

    protected final int mode;
    private int[] start = {2010, 1, 1};
    /**
     * Evaluated once, when the instance is constructed: 31 December of the year ten years after
     * the current one.
     */
    private int[] end = {Calendar.getInstance().get(Calendar.YEAR) + 10, 12, 31};
    private int[] selected;
    private OnDatePickListener onDatePickListener;
    private NumberPicker yearWheel, monthWheel, dayWheel;
    private int[] years = new int[0], months = new int[0], days = new int[0];

    public DatePicker(Activity activity, int mode) {
        super(activity);
        this.mode = mode;
    }

    public DatePicker(Activity activity) {
        this(activity, YEAR_MONTH_DAY);
    }

    public void setRangeStart(int year, int month, int day) {
        start = new int[]{year, month, day};
    }

    public void setRangeStart(int year, int month) {
        setRangeStart(year, month, 1);
    }

    public void setRangeEnd(int year, int month, int day) {
        end = new int[]{year, month, day};
    }

    public void setRangeEnd(int year, int month) {
        // daysOf supplies the last day of that month, e.g. (2024, 2) gives an end of 2024-02-29.
        setRangeEnd(year, month, daysOf(year, month));
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setSelectedItem(int year, int month) {
        setSelectedItem(year, month, 1);
    }

    public void setOnDatePickListener(OnDatePickListener listener) {
        this.onDatePickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = makeRow();
        addDateWheels(row);
        return row;
    }

    /** Adds the date wheels to row, positioned on the selection (today when none is set). */
    protected void addDateWheels(LinearLayout row) {
        int[] sel = selected;
        if (sel == null) {
            Calendar now = Calendar.getInstance();
            // Calendar months are 0-based, hence the +1 to match the 1-12 months used throughout.
            sel = new int[]{now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)};
        }
        yearWheel = addWheel(row);
        monthWheel = addWheel(row);
        dayWheel = mode == YEAR_MONTH ? null : addWheel(row);
        // Math.max keeps at least one year when the end lies before the start; e.g. start 2025 and
        // end 2020 give years [2025].
        years = range(start[0], Math.max(start[0], end[0]));
        // Year labels carry the 年 unit without padding, e.g. '2020年'. A selected year outside the
        // range lands on the nearest end through indexOf.
        setWheelValues(yearWheel, labels(years, "年", false), indexOf(years, sel[0]));
        // Must run after the year wheel is filled, since updateMonths reads the year back from it.
        updateMonths(sel[1], sel[2]);
        // On a year change, the current month and day are read before updateMonths replaces the
        // arrays. The old choice is kept where the new range still has it and moved to the nearest
        // end otherwise.
        yearWheel.setOnValueChangedListener((p, o, n) -> updateMonths(getMonth(), getDay()));
        monthWheel.setOnValueChangedListener((p, o, n) -> updateDays(getDay()));
    }

    /**
     * The month list is cut at start[1] in the first year and at end[1] in the last; e.g. with
     * start 2010-03 and the year 2010 the wheel offers 3..12. The days are rebuilt afterwards
     * because their range depends on the month.
     */
    private void updateMonths(int month, int day) {
        int year = getYear();
        int first = year == start[0] ? start[1] : 1;
        int last = year == end[0] ? end[1] : 12;
        months = range(first, Math.max(first, last));
        setWheelValues(monthWheel, labels(months, "月", false), indexOf(months, month));
        updateDays(day);
    }

    /**
     * Does nothing in YEAR_MONTH mode. Otherwise the day list spans the month's length, trimmed at
     * the range ends; e.g. February 2020 gives 1..29, and a previously chosen 31 is moved to 29 by
     * indexOf.
     */
    private void updateDays(int day) {
        if (dayWheel == null) return;
        int year = getYear(), month = getMonth();
        int first = year == start[0] && month == start[1] ? start[2] : 1;
        int last = year == end[0] && month == end[1] ? Math.min(end[2], daysOf(year, month)) : daysOf(year, month);
        days = range(first, Math.max(first, last));
        setWheelValues(dayWheel, labels(days, "日", false), indexOf(days, day));
    }

    protected int getYear() {
        return years[yearWheel.getValue()];
    }

    protected int getMonth() {
        return months[monthWheel.getValue()];
    }

    protected int getDay() {
        // Without a day wheel the day is 1, which onSubmit pads to '01'.
        return dayWheel == null ? 1 : days[dayWheel.getValue()];
    }

    @Override
    protected void onSubmit() {
        String year = String.valueOf(getYear()), month = fillZero(getMonth()), day = fillZero(getDay());
        // The three-argument listener is checked first. A null listener, or one of neither
        // subtype, receives nothing.
        if (onDatePickListener instanceof OnYearMonthDayPickListener) {
            ((OnYearMonthDayPickListener) onDatePickListener).onDatePicked(year, month, day);
        } else if (onDatePickListener instanceof OnYearMonthPickListener) {
            ((OnYearMonthPickListener) onDatePickListener).onDatePicked(year, month);
        }
    }

    protected static int[] range(int first, int last) {
        // Inclusive at both ends: range(3, 5) is [3, 4, 5]. last must not be below first, which
        // every caller ensures with Math.max or with constants.
        int[] values = new int[last - first + 1];
        for (int i = 0; i < values.length; i++) values[i] = first + i;
        return values;
    }

    protected static String[] labels(int[] values, String unit, boolean zero) {
        String[] labels = new String[values.length];
        // With zero set, single digits are padded through fillZero before the unit is appended;
        // e.g. 3 with '时' gives '03时', and without padding '3时'.
        for (int i = 0; i < values.length; i++) labels[i] = (zero ? fillZero(values[i]) : String.valueOf(values[i])) + unit;
        return labels;
    }

    /** Index of value, or of the nearest end when it is out of range. */
    protected static int indexOf(int[] values, int value) {
        // Assumes a non-empty ascending array. A value above the first entry that is not found
        // maps to the last index.
        if (value <= values[0]) return 0;
        for (int i = 0; i < values.length; i++) if (values[i] == value) return i;
        return values.length - 1;
    }

    private static int daysOf(int year, int month) {
        // clear() drops the current time fields so that only the year, the month and day 1 are
        // set. getActualMaximum then gives the real month length, e.g. 28 for February 2023.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
