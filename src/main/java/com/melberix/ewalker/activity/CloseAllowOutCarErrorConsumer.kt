/*
 * Error handler that only hides the loading indicator and ignores the throwable itself.
 */
package com.melberix.ewalker.activity

import com.gg.widget.LoadUtils
import io.reactivex.functions.Consumer

internal object CloseAllowOutCarErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable?) {
        LoadUtils.hidden()
    }
}
