/*
 * On any error, hides the loading indicator and drops the throwable without any message.
 */
package com.melberix.ewalker.activity

import com.gg.widget.LoadUtils

import io.reactivex.functions.Consumer

internal object HideLoadingOnErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        LoadUtils.hidden()
    }
}
