/*
 * Routes to the back money list with type 1, then closes the bottom sheet passed in.
 */
package com.melberix.ewalker.activity.finance.singleCar

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class BackMoneyListClickListener2(private val bottomSheetDialog: BottomSheetDialog) : View.OnClickListener {

    override fun onClick(view: View) {
        // Only the type differs from BackMoneyListClickListener1, which passes 2.
        ARouter.getInstance().build("/app/finance/back/money/list").withInt("type", 1).navigation()
        bottomSheetDialog.dismiss()
    }

}
