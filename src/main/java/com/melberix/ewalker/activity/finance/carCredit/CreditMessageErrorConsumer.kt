/*
 * Accepts a Throwable and returns without acting on it, so nothing is reported or rethrown.
 */
package com.melberix.ewalker.activity.finance.carCredit

import io.reactivex.functions.Consumer

/**
 * @description:错误
 */
object CreditMessageErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
    }
}
