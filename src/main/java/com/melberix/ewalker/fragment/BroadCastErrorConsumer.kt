/*
 * Swallows every error it receives; nothing is logged or rethrown.
 */
package com.melberix.ewalker.fragment

import io.reactivex.functions.Consumer

internal object BroadCastErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {}
}
