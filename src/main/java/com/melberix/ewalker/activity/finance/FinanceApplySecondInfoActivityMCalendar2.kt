/*
 * Zero-argument function returning a new Calendar in the default time zone and locale.
 */
package com.melberix.ewalker.activity.finance

import java.util.Calendar
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object FinanceApplySecondInfoActivityMCalendar2 : Lambda<Calendar>(0), Function0<Calendar> {
  override fun invoke(): Calendar = Calendar.getInstance()
}
