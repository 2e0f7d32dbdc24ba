/*
 * Dialog button handler that dismisses the dialog, whichever button index is clicked.
 */
package com.melberix.ewalker.activity

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
    }
}
