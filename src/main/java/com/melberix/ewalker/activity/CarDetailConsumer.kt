/*
 * Handles a loaded Car on the detail screen by storing it on the activity and then zipping three
 * further requests: the order relation, the rights service and the marketing policy. Zip emits
 * only once each source has produced a value, and it copies yzfwIsopen, yzfwDescription and jgms
 * onto the car before the fragment receives the car. On success the order relation goes to
 * notifyMenu; if any of the three fails, the menu is refreshed with null instead. The loading
 * indicator is hidden on both paths.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.bean.MarketGateConf
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.car.MarketConfig
import com.melberix.ewalker.bean.car.ProductOutCarParam
import com.gg.widget.LoadUtils
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function3

internal class CarDetailConsumer(private val activity: CarDetailActivity) : Consumer<Car> {
    override fun accept(car: Car) {
        // Must be set first, since setVideoToCarImages and both subscribe callbacks read
        // activity.car.
        activity.car = car
        activity.car.setVideoToCarImages(2)
        Observable.zip(
                activity.selectProductOrderRelation(),
                //权益服务
                activity.getQyHelp(),
                //营销政策
                activity.getMarketGateConf(),
                // copy the service and market settings onto the car, pass the order relation through
                Function3<ProductOutCarParam, MarketConfig, MarketGateConf, ProductOutCarParam> { productOutCarParam, market, mg ->
                    activity.car.yzfwIsopen = market.yzfwIsopen
                    activity.car.yzfwDescription = market.yzfwDescription
                    activity.car.jgms = mg.jgms
                    productOutCarParam
                }).subscribe(
                Consumer<ProductOutCarParam> {
                    activity.fragment.getCar(activity.car)
                    activity.notifyMenu(activity.car, it)
                    LoadUtils.hidden()
                },
                Consumer<Throwable> {
                    // The car still reaches the fragment, just without the copied service and
                    // policy fields.
                    activity.fragment.getCar(activity.car)
                    activity.notifyMenu(activity.car, null)
                    LoadUtils.hidden()

                }
        )
    }
}
