/*
 * When invoked as a function, shows a dialog asking to confirm revoking the application. Cancel
 * goes to RebackCreditCancelListener, and confirm goes through RebackCreditConfirmListener back to
 * the activity.
 */
package com.melberix.ewalker.activity.finance.carCredit

import androidx.appcompat.app.AlertDialog

import com.melberix.ewalker.R

/**
 * @description:撤回申请
 */
class RebackCreditAction(val activity: CarCreditApplyActivity) : () -> Unit {
    override fun invoke() {
        AlertDialog.Builder(activity, R.style.dialogTheme)
            .setMessage(R.string.text_repeal_msg)
            .setNegativeButton(R.string.cancel, RebackCreditCancelListener)
            .setPositiveButton(
                R.string.confirm,
                RebackCreditConfirmListener(this@RebackCreditAction)
            )
            .show()
    }
}
