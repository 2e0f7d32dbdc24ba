/*
 * Opens the carCreditApply route with isEditable set to true whenever the attached view is
 * clicked.
 */
package com.melberix.ewalker.activity.finance.singleCar

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

internal object ApplyClickListener : View.OnClickListener {

    override fun onClick(view: View) {
        ARouter.getInstance().build("/app/finance/carCreditApply").withBoolean("isEditable", true).navigation()
    }

}
