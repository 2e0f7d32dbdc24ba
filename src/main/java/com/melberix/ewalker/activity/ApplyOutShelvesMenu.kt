/*
 * Builds a new Menu pairing the apply_out_Shelves string with the ic_shelves icon on each call.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

internal object ApplyOutShelvesMenu : () -> Menu {
    override fun invoke(): Menu {
        return Menu(R.string.apply_out_Shelves, R.drawable.ic_shelves)
    }
}
