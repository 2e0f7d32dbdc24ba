/*
 * Error handler for the order-state request; it ignores the error, so a failed request shows
 * nothing.
 */
package com.melberix.ewalker.activity

import io.reactivex.functions.Consumer

object OrderErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
    }
}
