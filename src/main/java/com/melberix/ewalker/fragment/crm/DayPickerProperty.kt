package com.melberix.ewalker.fragment.crm

import com.gg.widget.picker.DatePicker

/**
 * Forwards reads and writes to fragment.mDayPicker; set throws on a null value because of !!.
 */
private class DayPickerProperty(
        private val fragment: CrmAddCustomerFragment
) {
    fun get(): DatePicker? {
        return fragment.mDayPicker
    }

    fun set(value: DatePicker?) {
        fragment.mDayPicker = value!!
    }

}
