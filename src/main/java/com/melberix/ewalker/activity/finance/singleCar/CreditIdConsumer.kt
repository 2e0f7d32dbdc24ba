/*
 * Stores the returned integer in singleCarCreditBean, then calls checkTime and reloads the finance
 * list, in that order.
 */
package com.melberix.ewalker.activity.finance.singleCar

import io.reactivex.functions.Consumer

internal class CreditIdConsumer(private val parent: CreditAppResponseConsumer) : Consumer<Int> {

    override fun accept(integer: Int) {
        parent.activity.singleCarCreditBean = integer
        parent.activity.checkTime()
        parent.activity.getFinanceList(true)
    }

}
