/*
 * On a failed stream it only calls LoadUtils.hidden(); the error is dropped.
 */
package com.melberix.ewalker.activity

import com.gg.widget.LoadUtils
import io.reactivex.functions.Consumer

internal object BaseDataErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        LoadUtils.hidden()
    }
}
