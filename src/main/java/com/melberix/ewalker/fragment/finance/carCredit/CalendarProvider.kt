/*
 * Returns a new Calendar set to the current time on every call.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import java.util.Calendar

object CalendarProvider : () -> Calendar {
    override fun invoke(): Calendar {
        return Calendar.getInstance()
    }
}
