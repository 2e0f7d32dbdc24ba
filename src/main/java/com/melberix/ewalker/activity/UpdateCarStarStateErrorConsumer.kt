/*
 * Rx error handler that only hides the loading indicator when a stream fails.
 */
package com.melberix.ewalker.activity

import com.gg.widget.LoadUtils

import io.reactivex.functions.Consumer

internal object UpdateCarStarStateErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        LoadUtils.hidden()
    }
}
