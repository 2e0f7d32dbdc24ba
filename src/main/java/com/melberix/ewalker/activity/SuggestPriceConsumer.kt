/*
 * Success step of the price lookup: it stores the list on the activity's car, calls
 * setSuggestPrice, then hides LoadUtils.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.bean.CarPrice
import com.gg.widget.LoadUtils
import io.reactivex.functions.Consumer

internal class SuggestPriceConsumer(private val request: SuggestPriceRequest) : Consumer<List<CarPrice>> {
    override fun accept(carPrices: List<CarPrice>) {
        request.activity.car.carPrices = carPrices
        request.activity.setSuggestPrice()
        LoadUtils.hidden()
    }
}
