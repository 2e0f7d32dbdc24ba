/*
 * Opens carCreditApply titled 修改资料 with the isRefuse and isEditable flags set, passing this
 * record's creditId.
 */
package com.melberix.ewalker.activity.finance.singleCar

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.finance.CarCreditStateBean

internal class RejectClickListener(private val data: CarCreditStateBean?) : View.OnClickListener {

    override fun onClick(view: View) {
        ARouter.getInstance().build("/app/finance/carCreditApply")
                .withString("title", "修改资料")
                .withBoolean("isRefuse", true)
                .withBoolean("isEditable", true)
                .withString("creditId", data?.creditId ?: "")
                .navigation()
    }

}
