/*
 * Ignores errors from the sale-price update, so failures show no message.
 */
package com.melberix.ewalker.activity

import io.reactivex.functions.Consumer

internal object CarSalePriceErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // 不提示错误
    }
}
