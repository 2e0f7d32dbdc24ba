/*
 * Confirm handler that puts the detail screen's car on the shelf. It dismisses the dialog and then
 * sets carSaleState to 20 through the ERP API for the activity's current carId. A response code of
 * 1 shows a success toast and reloads the screen with initData, while any other code shows the
 * server's msg.
 */
package com.melberix.ewalker.activity

import android.content.DialogInterface
import com.melberix.ewalker.bean.NullBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.gg.utils.toast
import io.reactivex.functions.Consumer

internal class PutOnShelfClickListener(private val parent: InitTitleListener) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        // Stream errors go to OnShelfErrorConsumer, which ignores them, so a failed request shows
        // no message and leaves the screen unchanged.
        ApiFactory.erpApi.updateCarState(carId = parent.activity.car.carId, key = "carSaleState", value = 20)
                .compose(Composers.composeWithoutResponse())
                .compose(parent.activity.bindToLifecycle())
                .subscribe(
                        Consumer<Response<NullBean>> { response ->
                            if (response.code == 1) {
                                parent.activity.toast("上架成功")
                                parent.activity.initData()
                            } else {
                                parent.activity.toast(response.msg)
                            }
                        },
                        OnShelfErrorConsumer
                )
    }
}
