/*
 * Discards any error it receives, without logging or rethrowing it.
 */
package com.melberix.ewalker.fragment

import io.reactivex.functions.Consumer

internal object JumpToDetailErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {}
}
