package com.gg.widget.datedialog

/**
 * Receives the date picked in DatePickerFragment, as "yyyy-MM-dd".
 */
interface DataCallBack {
    fun getData(data: String)
}
