/*
 * Builds a new Menu pairing the allow_out_car string with its icon on each call.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

internal object AllowOutCarMenu : () -> Menu {
    override fun invoke(): Menu {
        return Menu(R.string.allow_out_car, R.drawable.ic_allow_out_car)
    }
}
