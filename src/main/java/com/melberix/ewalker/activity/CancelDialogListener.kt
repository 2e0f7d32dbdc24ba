/*
 * Click handler that only dismisses the dialog it belongs to; as a stateless singleton it can be
 * shared by any dialog.
 */
package com.melberix.ewalker.activity

import android.content.DialogInterface

object CancelDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
