package com.melberix.ewalker.activity

import io.reactivex.functions.Consumer

/**
 * Error handler for the revoke request; it ignores the error, so a failure leaves the screen open
 * without any message.
 */
object RevokeErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
    }
}
