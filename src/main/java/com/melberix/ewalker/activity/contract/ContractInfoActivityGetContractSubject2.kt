/*
 * An error consumer that takes any Throwable and does nothing with it.
 */
package com.melberix.ewalker.activity.contract

import io.reactivex.functions.Consumer

object ContractInfoActivityGetContractSubject2 : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
    }
}
