/*
 * Closes the revoke dialog when its negative button is pressed and takes no other action.
 */
package com.melberix.ewalker.activity.finance.carCredit

import android.content.DialogInterface

/**
 * @description:撤回申请取消回调
 */
object RebackCreditCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
