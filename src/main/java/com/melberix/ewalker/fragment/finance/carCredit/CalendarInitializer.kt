/*
 * Each call returns a new Calendar set to the current time.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import java.util.Calendar

internal object CalendarInitializer : () -> Calendar {
    override fun invoke(): Calendar {
        return Calendar.getInstance()
    }

}
