/* Stand-in for AndroidPicker WheelPicker 1.5.x (cn.qqtheme.framework.picker), which the registry
   does not serve: a year + month picker (mode YEAR_MONTH, the one the code uses) within a range;
   months are 1-based and handed back as two-digit strings. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

public class DatePicker extends WheelPicker {
    public static final int YEAR_MONTH = 1;
    private int startYear = 2010, startMonth = 1, endYear = 2020, endMonth = 12;
    private int selectedYear = startYear, selectedMonth = startMonth;
    private NumberPicker yearWheel, monthWheel;
    private OnYearMonthPickListener onDatePickListener;

    /**
     * The mode argument is ignored, so this picker always shows year and month wheels. The
     * library's DatePicker also builds year-month-day and month-day layouts from it.
     */
    public DatePicker(Activity activity, int mode) {
        super(activity);
    }

    public void setRangeStart(int startYear, int startMonth) {
        this.startYear = startYear;
        this.startMonth = startMonth;
    }

    public void setRangeEnd(int endYear, int endMonth) {
        this.endYear = endYear;
        this.endMonth = endMonth;
    }

    public void setSelectedItem(int year, int month) {
        selectedYear = year;
        selectedMonth = month;
    }

    public void setOnDatePickListener(OnYearMonthPickListener listener) {
        onDatePickListener = listener;
    }

    private int firstMonth(int year) {
        return year == startYear ? startMonth : 1;
    }

    private int lastMonth(int year) {
        return year == endYear ? endMonth : 12;
    }

    private void fillMonths() {
        int first = firstMonth(selectedYear), last = lastMonth(selectedYear);
        selectedMonth = Math.max(first, Math.min(last, selectedMonth));
        String[] months = new String[last - first + 1];
        for (int m = first; m <= last; m++) months[m - first] = String.format(Locale.US, "%02d", m);
        setValues(monthWheel, months, selectedMonth - first);
    }

    @Override
    protected View makeCenterView() {
        selectedYear = Math.max(startYear, Math.min(endYear, selectedYear));
        String[] years = new String[endYear - startYear + 1];
        for (int y = startYear; y <= endYear; y++) years[y - startYear] = String.valueOf(y);
        yearWheel = wheel(years, selectedYear - startYear);
        monthWheel = wheel(new String[]{""}, 0);
        fillMonths();
        yearWheel.setOnValueChangedListener((p, o, n) -> {
            selectedYear = startYear + n;
            fillMonths();
        });
        monthWheel.setOnValueChangedListener((p, o, n) -> selectedMonth = firstMonth(selectedYear) + n);
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(yearWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(monthWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return layout;
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) onDatePickListener.onDatePicked(String.valueOf(selectedYear), String.format(Locale.US, "%02d", selectedMonth));
    }

    public interface OnYearMonthPickListener {
        void onDatePicked(String year, String month);
    }
}
