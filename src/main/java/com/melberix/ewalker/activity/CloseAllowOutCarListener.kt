/*
 * Dialog button handler that closes the dialog and then asks the activity to close the allow-out
 * state for the car.
 */
package com.melberix.ewalker.activity

import android.content.DialogInterface

class CloseAllowOutCarListener(private val listener: InitTitleListener) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        // Dismissing first means the dialog is gone before the activity's action runs.
        dialogInterface.dismiss()
        listener.activity.doCloseAllowOutCar()
    }
}
