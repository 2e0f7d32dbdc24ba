/*
 * Error handler that ignores any failure, doing nothing with the Throwable.
 */
package com.melberix.ewalker.activity.crmNew

import io.reactivex.functions.Consumer

internal object RefreshErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        // 忽略错误
    }
}
