/*
 * Dialog button handler that sets the current car's order state to 0 on the server. On success it
 * mirrors the change in the local car and emits refresh events.
 */
package com.melberix.ewalker.activity

import android.content.DialogInterface
import com.melberix.ewalker.bean.NullBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.gg.utils.toast
import com.lorsalix.apollo.core.Apollo
import io.reactivex.functions.Consumer

class OrderClickListener(private val listener: InitTitleListener) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
        // The request is tied to the activity's lifecycle, so its result is not delivered once
        // that binding ends.
        ApiFactory.erpApi.updateCarState(carId = listener.activity.car.carId, stateName = "carOrderState", stateValue = 0)
                .compose(Composers.composeWithoutResponse())
                .compose(listener.activity.bindToLifecycle<Response<NullBean>>())
                .subscribe(Consumer<Response<NullBean>> { response ->
                    listener.activity.toast(response.msg)
                    // The server message is toasted for every response, but local state changes
                    // only when the code is 1.
                    if (response.code == 1) {
                        // Updates the in-memory car before the events fire, so listeners reading
                        // it see the new state.
                        listener.activity.car.carOrderState = 0
                        Apollo.emit("carDetailRefresh")
                        Apollo.emit("carListApplySuccess")
                        Apollo.emit("homeCarNumRefresh")
                    }
                }, OrderErrorConsumer)
    }
}
