/*
 * Returns a new Calendar set to the current moment on each call.
 */
package com.melberix.ewalker.activity

import java.util.Calendar

internal object CarSaleCalendar : () -> Calendar {
    override fun invoke(): Calendar = Calendar.getInstance()
}
