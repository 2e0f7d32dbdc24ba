/*
 * Dialog button handler that closes the dialog and then has the activity update the car's star
 * state.
 */
package com.melberix.ewalker.activity

import android.content.DialogInterface

class UpdateCarStarStateListener(private val listener: InitTitleListener) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
        listener.activity.updateCarStarState()
    }
}
