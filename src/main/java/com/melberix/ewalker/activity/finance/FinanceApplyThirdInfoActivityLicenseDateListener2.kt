/*
 * Function that builds a fresh licence date pick listener on each call, handing it this object so
 * that the listener can reach the activity it updates.
 */
package com.melberix.ewalker.activity.finance

import com.gg.widget.picker.DatePicker
import kotlin.jvm.internal.Lambda

internal class FinanceApplyThirdInfoActivityLicenseDateListener2(val activity: FinanceApplyThirdInfoActivity) : Lambda<DatePicker.OnYearMonthDayPickListener>(0), Function0<DatePicker.OnYearMonthDayPickListener> {
  override fun invoke(): DatePicker.OnYearMonthDayPickListener {
    return FinanceApplyThirdInfoActivityLicenseDateListener2Picker(this)
  }

}
