/*
 * Reads and writes the activity's timePop directly, keeping no state; setting null throws
 * NullPointerException.
 */
package com.melberix.ewalker.activity.crmNew

import com.zyyoona7.popup.EasyPopup

class TimePopShowOrHideRef(private val activity: CustomerManagerActivity) {
    fun set(value: EasyPopup?) {
        activity.timePop = value!!
    }

    fun get(): EasyPopup? {
        return activity.timePop
    }
}
