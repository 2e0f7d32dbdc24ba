package com.melberix.ewalker.fragment

import io.reactivex.functions.Consumer

/**
 * Ignores every error passed in, with no logging or rethrow.
 */
internal object PermissionErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {}
}
