/*
 * Success handler for the in-stock application request: it hides the loading indicator, then
 * either opens the entry form or shows the server's message.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.net.Response
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import io.reactivex.functions.Consumer

/**
 *  申请入库跳转填写页
 */
class ApplyInStockConsumer(private val listener: InitTitleListener) : Consumer<Response<Any>> {
    override fun accept(response: Response<Any>) {
        LoadUtils.hidden()
        // Only code 1 counts as success; any other code goes to the else branch.
        if (response.code == 1) {
            // Passes a fixed type string, the apply-in-stock title resource and the activity's
            // current car as a parcelable to the first entry route.
            ARouter.getInstance().build("/app/car/entry/first").withString("type", "申请入库").withString("title", listener.activity.getString(R.string.apply_in_stock)).withParcelable("car", listener.activity.car).navigation()
        } else {
            listener.activity.toast(response.msg)
        }
    }
}
