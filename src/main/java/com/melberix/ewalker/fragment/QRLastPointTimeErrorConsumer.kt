/*
 * Logs the error's message at debug level under a fixed tag and does nothing else.
 */
package com.melberix.ewalker.fragment

import com.socks.library.KLog

import io.reactivex.functions.Consumer

internal object QRLastPointTimeErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        KLog.d("-----", e.message)
    }
}
