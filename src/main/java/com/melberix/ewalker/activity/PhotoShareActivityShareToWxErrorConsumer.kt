package com.melberix.ewalker.activity

import io.reactivex.functions.Consumer

open class PhotoShareActivityShareToWxErrorConsumer : Consumer<Throwable> {
    /**
     * Only reads the message, so the error is swallowed.
     */
    override fun accept(it: Throwable) {
        it.message
    }

    companion object INSTANCE : PhotoShareActivityShareToWxErrorConsumer()
}
