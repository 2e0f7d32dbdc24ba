/*
 * When CALL_PHONE is granted, it starts a call to the mobile number of the car's user; a denial
 * does nothing.
 */
package com.melberix.ewalker.activity

import android.content.Intent
import android.net.Uri

import io.reactivex.functions.Consumer

class CarDetailSaleActivityPhoneCallConsumer (val clickConsumer:CarDetailSaleActivityPhoneClickConsumer):Consumer<Boolean> {
    override fun accept(t: Boolean) {
        if (t) {
            clickConsumer.activity.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + clickConsumer.activity.car!!.user?.userMobile)))
        }
    }
}
