/*
 * Click handler that only dismisses its dialog; it is a stateless singleton and can be shared.
 */
package com.melberix.ewalker.activity

import android.content.DialogInterface

object KeepDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        dialogInterface.dismiss()
    }
}
