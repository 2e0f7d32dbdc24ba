package com.melberix.ewalker.activity.finance

import com.gg.widget.picker.DatePicker
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Builds the date picker listener that stores the picked day as ID card start (type 1) or end (type 2) time
class FinanceApplySecondInfoActivityMDayListener2(private val activity: FinanceApplySecondInfoActivity) : Lambda<DatePicker.OnYearMonthDayPickListener>(0), Function0<DatePicker.OnYearMonthDayPickListener> {
  override fun invoke(): DatePicker.OnYearMonthDayPickListener = object  : DatePicker.OnYearMonthDayPickListener {
    override fun onDatePicked(year: String, month: String, day: String) = activity.run {
      // Any other mType stores nothing but still refreshes the shown times.
      when(mType) {
        // Parsed with the yyyy-MM-dd format, so the stored value is epoch milliseconds at local
        // midnight of the picked day.
        1 -> mFinanceHistory.creditIdcardStartTime = simpleDateFormat.parse("$year-$month-$day").time
        2 -> mFinanceHistory.creditIdcardEndTime = simpleDateFormat.parse("$year-$month-$day").time
      }
      setTime()
    }
  }
}
