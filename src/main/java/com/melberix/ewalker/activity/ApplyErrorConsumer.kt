/*
 * Error handler for the in-stock application request: it always hides the loading indicator and
 * reports only API errors that carry a message.
 */
package com.melberix.ewalker.activity

import com.melberix.net.exception.ApiException
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import io.reactivex.functions.Consumer

/**
 *  申请入库异常反馈
 */
class ApplyErrorConsumer(private val listener: InitTitleListener) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        LoadUtils.hidden()
        if (e is ApiException) {
            // Other throwable types, and API errors with a null or empty message, end here without
            // any message to the user.
            if (!e.errorMsg.isNullOrEmpty()) {
                listener.activity.toast(e.errorMsg!!)
            }
        }
    }
}
