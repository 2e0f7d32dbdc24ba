/*
 * A dialog button listener that only dismisses the dialog, whichever button was pressed. The
 * companion INSTANCE is one shared listener.
 */
package com.melberix.ewalker.activity

import android.content.DialogInterface

open class PhotoShareActivityShowDialog2WXZoneListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    companion object INSTANCE : PhotoShareActivityShowDialog2WXZoneListener()
}
