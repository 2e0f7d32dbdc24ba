/*
 * Turns a picked year, month and day into epoch milliseconds at local midnight, stores the result
 * as the licence start or end date of the activity's mFinanceHistory, and then refreshes that
 * date's display.
 */
package com.melberix.ewalker.activity.finance

import com.gg.widget.picker.DatePicker
import java.util.Calendar

internal class FinanceApplyThirdInfoActivityLicenseDateListener2Picker(private val owner: FinanceApplyThirdInfoActivityLicenseDateListener2) : DatePicker.OnYearMonthDayPickListener {
  override fun onDatePicked(year: String?, month: String?, day: String?) {
    val calendar = Calendar.getInstance()
    // Calendar months count from 0, so a picked month "3" becomes index 2; a null or non-numeric
    // part throws.
    calendar.set(year!!.toInt(), month!!.toInt() - 1, day?.toInt()!!, 0, 0, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    // dateType 1 picks the licence start date, 2 the licence end date
    when (owner.activity.dateType) {
      1 -> {
        owner.activity.mFinanceHistory.creditBusinessLicenseStartDate = calendar.timeInMillis
        owner.activity.setLicenseStartDate()
      }
      2 -> {
        owner.activity.mFinanceHistory.creditBusinessLicenseEndDate = calendar.timeInMillis
        owner.activity.setLicenseEndDate()
      }
    }
  }

}
