/*
 * Dialog button handler that closes the dialog and then calls the activity's finance mark update,
 * always passing true.
 */
package com.melberix.ewalker.activity

import android.content.DialogInterface

class UpdateFinanceMarkListener(private val listener: InitTitleListener) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
        listener.activity.updateFinanceMark(true)
    }
}
