/*
 * Dialog button handler that closes the dialog and sends a state update setting carDetectState to
 * 530 for the current car.
 */
package com.melberix.ewalker.activity

import android.content.DialogInterface
import com.melberix.ewalker.bean.NullBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.gg.utils.toast
import io.reactivex.functions.Consumer

/**
 *复检提示DialogOnClick
 */
class RecheckClickListener(private val listener: InitTitleListener) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
        // Named arguments let the order here differ from the parameter order without changing the
        // call.
        ApiFactory.erpApi.updateCarState(stateName = "carDetectState", stateValue = 530, carId = listener.activity.car.carId)
                .compose(Composers.composeWithoutResponse())
                .compose(listener.activity.bindToLifecycle<Response<NullBean>>())
                .subscribe(Consumer<Response<NullBean>> { response ->
                    if (response.code == 1) {
                        listener.activity.toast("申请复检成功")
                    } else {
                        listener.activity.toast(response.msg)
                    }
                }, RecheckErrorConsumer)
    }
}
