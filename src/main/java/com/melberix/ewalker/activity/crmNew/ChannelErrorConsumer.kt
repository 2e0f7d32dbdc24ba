/*
 * Handles a failed channel load by only hiding the loading indicator; the error itself is dropped.
 */
package com.melberix.ewalker.activity.crmNew

import com.gg.widget.LoadUtils

import io.reactivex.functions.Consumer

internal object ChannelErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        LoadUtils.hidden()
    }
}
