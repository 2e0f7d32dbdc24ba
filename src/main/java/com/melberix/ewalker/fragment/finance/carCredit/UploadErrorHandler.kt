/*
 * Handles a failed upload by emitting an error message on the financeCreditUploadFailed event and
 * then calling LoadUtils.hidden.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import com.melberix.net.exception.ApiException
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.Apollo

import io.reactivex.functions.Consumer

object UploadErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        var msg = "网络不给力"
        if (e is ApiException) {
            // Only an ApiException supplies its own message. A null errorMsg keeps the default
            // text.
            msg = e.errorMsg ?: msg
        }
        Apollo.emit("financeCreditUploadFailed", msg)
        LoadUtils.hidden()
    }
}
