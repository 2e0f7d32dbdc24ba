/*
 * On a click with a car loaded, it requests CALL_PHONE and hands the grant result to the call
 * consumer; with no car it returns at once.
 */
package com.melberix.ewalker.activity

import android.Manifest

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

class CarDetailSaleActivityPhoneClickConsumer(val activity: CarDetailSaleActivity): Consumer<kotlin.Any> {
    override fun accept(t: kotlin.Any) {
        if (activity.car==null){
            return
        }
        RxPermissions(activity)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(CarDetailSaleActivityPhoneCallConsumer(this))
    }
}
