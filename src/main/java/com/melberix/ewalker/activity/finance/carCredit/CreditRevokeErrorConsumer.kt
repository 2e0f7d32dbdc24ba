/*
 * Accepts a Throwable and returns without acting on it.
 */
package com.melberix.ewalker.activity.finance.carCredit

import io.reactivex.functions.Consumer

object CreditRevokeErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {}
}
