/*
 * Error handler that hides the loading indicator and otherwise ignores the throwable.
 */
package com.melberix.ewalker.activity

import com.gg.widget.LoadUtils
import io.reactivex.functions.Consumer

internal object GetCarDetailErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        LoadUtils.hidden()
    }
}
