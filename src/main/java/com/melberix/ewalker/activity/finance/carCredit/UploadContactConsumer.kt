/*
 * Marks contacts as uploaded on the app instance only when the response code is 1; any other code
 * leaves the flag unchanged.
 */
package com.melberix.ewalker.activity.finance.carCredit

import com.melberix.ewalker.App
import com.melberix.ewalker.net.Response

import io.reactivex.functions.Consumer

object UploadContactConsumer : Consumer<Response<Any>> {
    override fun accept(t: Response<Any>) {
        if (t.code == 1) {
            App.instance.setHasUploadContact(true)
        }
    }
}
