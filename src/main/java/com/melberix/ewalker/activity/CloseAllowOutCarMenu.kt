/*
 * Builds a new Menu pairing the close_allow_out_car string with its icon on each call.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

internal object CloseAllowOutCarMenu : () -> Menu {
    override fun invoke(): Menu {
        return Menu(R.string.close_allow_out_car, R.drawable.ic_close_allow_out_car)
    }

}
