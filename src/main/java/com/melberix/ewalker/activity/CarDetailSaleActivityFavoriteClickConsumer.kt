/*
 * Toggles the car's favourite state on a click. State 1 deletes the stored favourite id, state 0
 * adds the current car, and the matching consumer then updates the activity; both requests are
 * bound to its lifecycle.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers

import io.reactivex.functions.Consumer

class CarDetailSaleActivityFavoriteClickConsumer(val activity: CarDetailSaleActivity): Consumer<kotlin.Any> {
    override fun accept(t: kotlin.Any) {
        // Any state other than 0 or 1 does nothing.
        when(activity.carFavorite.favoriteState){
            1 -> ApiFactory.erpApi.deleteCarFavorite(activity.carFavorite.carFavoriteId)
                    .compose(Composers.composeWithoutResponse())
                    .compose(activity.bindToLifecycle())
                    .subscribe(CarDetailSaleActivityFavoriteDeleteConsumer(this), CarDetailSaleActivityFavoriteDeleteErrorConsumer)
            0 -> {
                // With no car loaded, a click in state 0 is ignored.
                activity.car?.let {
                    ApiFactory.erpApi.insertCarFavorite(it.carId)
                            .compose(Composers.handleError())
                            .compose(activity.bindToLifecycle())
                            .subscribe(CarDetailSaleActivityFavoriteAddConsumer(this), CarDetailSaleActivityFavoriteAddErrorConsumer)
                }
            }

        }
    }
}
