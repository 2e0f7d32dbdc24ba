/*
 * Returns a new Calendar for the current time, default zone and locale, per call.
 */
package com.melberix.ewalker.activity

import java.util.Calendar

internal object CalendarProvider:()->Calendar{
    override fun invoke()=Calendar.getInstance()
}
