/*
 * Supplies a new Calendar, set to the current time in the default zone, on each call.
 */
package com.melberix.ewalker.activity.finance

import java.util.Calendar
import kotlin.jvm.internal.Lambda

internal object FinanceApplyThirdInfoActivityCalendar2 : Lambda<Calendar>(0), Function0<Calendar> {
  override fun invoke(): Calendar {
    return Calendar.getInstance()
  }

}
