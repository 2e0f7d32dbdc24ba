/*
 * Sends the second entry screen's edits to the server when submit is clicked. The selected state
 * of the warranty and finance yes images becomes flag values on the activity's car. The update
 * call's reply then goes to SubmitResponseConsumer, which reaches the activity back through this
 * listener.
 */
package com.melberix.ewalker.activity

import android.view.View
import android.widget.ImageView
import com.melberix.ewalker.R
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.utils.GsonUtil

/**
 * 提交修改监听器
 */
class SubmitClickListener(val activity: CarEntrySecondActivity) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A selected image only ever sets the flag to 1. An unselected one leaves whatever value
        // the car already holds.
        if (activity.findViewById<ImageView>(R.id.warranty_yes_img).isSelected) {
            activity.car.carExtendedWarranty = 1
        }
        if (activity.findViewById<ImageView>(R.id.financial_yes_img).isSelected) {
            activity.car.carFinanceService = 1
        }
        // The !! throws before any request is made if carImages is null. The image list is sent as
        // a JSON string.
        ApiFactory.getErpApi().updateCar(activity.car.carId, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null,
                activity.car.carSellingPointDesc, null, null, null, null, null, null,
                activity.car.carEnviron, activity.car.carConfIds, activity.car.carFlawDesc, activity.car.carMortgageDesc,
                activity.car.car4sUpkeepState, GsonUtil.toJson(activity.car.carImages!!), null, null,
                activity.car.carExtendedWarranty, activity.car.carFinanceService, activity.car.saleUserId, activity.car.carFuel)
                .compose(Composers.composeWithoutResponse())
                .subscribe(SubmitResponseConsumer(this))
    }
}
