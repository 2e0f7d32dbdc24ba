/*
 * Opens the shop short-list screen through its ARouter route each time it is invoked.
 */
package com.melberix.ewalker.activity.contract

import com.alibaba.android.arouter.launcher.ARouter

object ContractInfoActivitySetShopName1 : () -> Unit {
    override fun invoke() = navigate()
    fun navigate() {
        ARouter.getInstance().build("/app/shopShortList").navigation()
    }
}
