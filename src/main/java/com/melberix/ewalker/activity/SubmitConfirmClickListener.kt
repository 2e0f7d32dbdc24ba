package com.melberix.ewalker.activity

import android.content.DialogInterface
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.utils.toast
import com.gg.widget.LoadUtils

/**
 * "确认" of 是否同时提交入库申请 after the entry is saved: the same in-stock check as the car detail
 * menu, then the entry form in 申请入库 mode for this car; the entry screen closes either way.
 */
class SubmitConfirmClickListener(private val consumer: SubmitResponseConsumer) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        val activity = consumer.listener.activity
        LoadUtils.show(activity)
        ApiFactory.erpApi.checkCanInStock(activity.car.carId).compose(Composers.composeWithoutResponse())
                .subscribe({
                    LoadUtils.hidden()
                    if (it.code == 1) ARouter.getInstance().build("/app/car/entry/first").withString("type", "申请入库")
                            .withString("title", activity.getString(R.string.apply_in_stock)).withParcelable("car", activity.car).navigation()
                    else activity.toast(it.msg)
                    activity.finish()
                }, { LoadUtils.hidden() })
    }
}
