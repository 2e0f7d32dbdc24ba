/*
 * Handles RxJava errors by calling LoadUtils.hidden(), without logging the throwable or using its
 * details.
 */
package com.melberix.ewalker.activity

import com.gg.widget.LoadUtils
import io.reactivex.functions.Consumer

open class PhotoShareActivityInitDataConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        LoadUtils.hidden()
    }

    companion object INSTANCE : PhotoShareActivityInitDataConsumer()
}
