/*
 * Rx Consumer for stream errors with an empty body, taking a nullable throwable.
 */
package com.melberix.ewalker.activity

import io.reactivex.functions.Consumer

internal object UpdateFinanceMarkErrorConsumer : Consumer<Throwable> {
    // Errors are ignored
    override fun accept(e: Throwable?) {

    }
}
