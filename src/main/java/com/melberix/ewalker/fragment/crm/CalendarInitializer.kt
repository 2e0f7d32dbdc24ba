package com.melberix.ewalker.fragment.crm

import java.util.Calendar

/**
 * Factory object returning a fresh Calendar, with the default zone and locale, on each call.
 */
internal object CalendarInitializer : () -> Calendar {

    override fun invoke(): Calendar {
        return Calendar.getInstance()
    }
}
