/*
 * Returns a new Calendar for the current moment on every call.
 */
package com.melberix.ewalker.activity.contract

import java.util.Calendar

object ContractInfoActivityCalendar2 : () -> Calendar {
  override fun invoke() = Calendar.getInstance()
}
