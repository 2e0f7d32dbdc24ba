package com.melberix.ewalker.fragment.finance.carCredit

import com.melberix.net.exception.ApiException
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.Apollo
import io.reactivex.functions.Consumer

internal object UploadErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // Only an ApiException's own message is shown; anything else gets the generic network
        // text.
        val error = if (t is ApiException) t.errorMsg ?: "网络不给力" else "网络不给力"
        Apollo.emit("financeCreditUploadFailed", error)
        LoadUtils.hidden()

    }
}
