/*
 * Error consumer that only hides the shared loading indicator.
 */
package com.melberix.ewalker.activity

import com.gg.widget.LoadUtils

import io.reactivex.functions.Consumer

object SeriesErrorHandler : Consumer<Throwable> {

    override fun accept(it: Throwable) = LoadUtils.hidden()
}
