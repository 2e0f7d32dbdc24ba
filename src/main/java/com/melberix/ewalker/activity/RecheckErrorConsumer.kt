/*
 * Error handler for the recheck request; it ignores the error, so a failure shows no message.
 */
package com.melberix.ewalker.activity

import io.reactivex.functions.Consumer

object RecheckErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
    }
}
