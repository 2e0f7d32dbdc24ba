/*
 * Dismisses the dialog whose button was clicked; the button index is ignored.
 */
package com.melberix.ewalker.activity.finance.singleCar

import android.content.DialogInterface

internal object OrderApplyDismissListener4 : DialogInterface.OnClickListener {

    override fun onClick(d: DialogInterface, i: Int) {
        d.dismiss()
    }

}
