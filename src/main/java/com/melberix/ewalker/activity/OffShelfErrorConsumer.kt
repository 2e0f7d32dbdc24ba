/*
 * Error handler that swallows the throwable and does nothing on failure.
 */
package com.melberix.ewalker.activity

import io.reactivex.functions.Consumer

internal object OffShelfErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {}
}
