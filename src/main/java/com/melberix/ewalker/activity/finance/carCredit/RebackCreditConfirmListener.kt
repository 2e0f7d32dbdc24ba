/*
 * On confirm, asks the activity held by the action to revoke the credit request. The revoke call
 * runs first, then the dialog is closed.
 */
package com.melberix.ewalker.activity.finance.carCredit

import android.content.DialogInterface

/**
 * @description:撤回申请确认
 */
class RebackCreditConfirmListener(
    private val action: RebackCreditAction
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        action.activity.updateCreditRevoke()
        di!!.dismiss()
    }
}
