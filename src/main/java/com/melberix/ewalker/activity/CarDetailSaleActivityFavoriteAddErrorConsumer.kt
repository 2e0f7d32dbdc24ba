/*
 * Ignores errors from the add-favourite request, so the state stays unchanged.
 */
package com.melberix.ewalker.activity

import io.reactivex.functions.Consumer

object CarDetailSaleActivityFavoriteAddErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {


    }
}
