package com.melberix.ewalker.activity.crmNew

import com.zyyoona7.popup.EasyPopup

/**
 * Stores nothing itself; set writes activity.timePop (null throws: it is lateinit), also for TimePopShowOrHideRef.
 */
class TimePopRef(private val activity: CustomerManagerActivity) {
    fun set(value: EasyPopup?) {
        activity.timePop = value!!
    }

    fun get(): EasyPopup? {
        return activity.timePop
    }
}
