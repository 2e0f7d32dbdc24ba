/*
 * Error consumer that only hides the shared loading indicator.
 */
package com.melberix.ewalker.activity

import com.gg.widget.LoadUtils

import io.reactivex.functions.Consumer

object ModelErrorHandler : Consumer<Throwable> {

    override fun accept(it: Throwable) = LoadUtils.hidden()
}
