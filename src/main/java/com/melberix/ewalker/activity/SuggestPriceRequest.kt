/*
 * On receiving the market list, it issues the price request for the activity's car. The request
 * carries the car's mileage as a Double, its modelId as a string and the cityId of the first
 * market. It passes through handleError, is bound to the activity's lifecycle, and goes to
 * SuggestPriceConsumer or SuggestPriceInnerErrorHandler.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.bean.Market
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import io.reactivex.functions.Consumer

internal class SuggestPriceRequest(internal val activity: CarEntryFirstEditActivity) : Consumer<List<Market>> {

    override fun accept(markets: List<Market>) {
        // The licence date is left out when the licence state is 2
        ApiFactory.getErpApi().getChe300CarPrice(activity.car.carMileage?.toDouble(),
                "${activity.car.modelId}",
                if (activity.car.carLicenceState != 2) activity.car.carLicenceDateText else null, markets[0].cityId)
                .compose(Composers.handleError())
                .compose(activity.bindToLifecycle())
                .subscribe(SuggestPriceConsumer(this), SuggestPriceInnerErrorHandler)
    }
}
