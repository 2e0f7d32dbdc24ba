/*
 * Handles the server reply to a car update. The reply message is always toasted, and only code 1
 * opens a dialog asking whether to also submit the stock-in application. Confirm passes this
 * consumer to SubmitConfirmClickListener.
 */
package com.melberix.ewalker.activity

import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import com.melberix.ewalker.bean.NullBean
import com.melberix.ewalker.net.Response
import com.gg.utils.AppManager
import com.gg.utils.toast
import com.lorsalix.apollo.core.Apollo
import io.reactivex.functions.Consumer

/**
 * 提交申请后返回的数据处理接口
 */
class SubmitResponseConsumer(val listener: SubmitClickListener) : Consumer<Response<NullBean>> {

    override fun accept(response: Response<NullBean>) {
        listener.activity.toast(response.msg)
        if (response.code == 1) {
            AlertDialog.Builder(listener.activity)
                    .setMessage("是否同时提交入库申请")
                    .setNegativeButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            // Cancel ends the whole entry flow. It clears sticky events, finishes
                            // the first and image screens, then closes the current activity.
                            Apollo.removeAllStickyEvent()
                            listener.activity.toast("取消申请入库")
                            AppManager.getInstance().finishActivity(CarEntryFirstActivity::class.java)
                            AppManager.getInstance().finishActivity(UpdateImageActivity::class.java)
                            listener.activity.finish()
                        }
                    })
                    .setPositiveButton("确认", SubmitConfirmClickListener(this))
                    .create()
                    .show()
        }
    }
}
