/*
 * Dialog button handler that asks the server to revoke the current car's stock entry and closes
 * the screen when the server accepts it.
 */
package com.melberix.ewalker.activity

import android.content.DialogInterface
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.gg.utils.toast
import com.lorsalix.apollo.core.Apollo
import io.reactivex.functions.Consumer

class RevokeClickListener(private val listener: InitTitleListener) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
        ApiFactory.erpApi.carRevocationStock(listener.activity.car.carId)
                .compose(Composers.composeWithoutResponse())
                .compose(listener.activity.bindToLifecycle<Response<Car>>())
                .subscribe(Consumer<Response<Car>> { response ->
                    if (response.code == 1) {
                        listener.activity.toast("撤销成功")
                        // The event carries the activity's car object as its payload.
                        Apollo.emit("carListApplySuccess", listener.activity.car)
                        // Finishing comes last, after the toast and the event have used the
                        // activity and its car.
                        listener.activity.finish()
                    } else {
                        // On a non-success code the screen stays open and only the server message
                        // is shown.
                        listener.activity.toast(response.msg)
                    }
                }, RevokeErrorConsumer)
    }
}
