/*
 * Swallows load errors silently, so a failed load shows the user nothing.
 */
package com.melberix.ewalker.activity

import io.reactivex.functions.Consumer

internal object CarSaleLoadErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        // 不提示错误
    }
}
