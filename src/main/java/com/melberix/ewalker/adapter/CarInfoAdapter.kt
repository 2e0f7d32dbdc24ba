/*
 * Shows a car's Car.CarInfo entries as title and info text pairs in a list that starts empty.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.car.Car
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CarInfoAdapter: BaseQuickAdapter<Car.CarInfo, BaseViewHolder>(R.layout.item_car_info, emptyList()) {

    override fun convert(helper: BaseViewHolder, item: Car.CarInfo) {
        helper.setText(R.id.info, item.info)
                .setText(R.id.title, item.title)
    }
}
