/*
 * Opens the crmAddCustomer route through ARouter with int extra type set to 3, whatever view was
 * clicked.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

object AddCustomerClickListener : View.OnClickListener {
    override fun onClick(v: View) {

        ARouter.getInstance()
                .build("/app/intention/crmAddCustomer")
                .withInt("type", 3)
                .navigation()

    }
}
