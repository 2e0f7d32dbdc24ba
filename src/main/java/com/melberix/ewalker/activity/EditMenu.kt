/*
 * Builds a new Menu pairing the car_edit string with its icon on each call.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

internal object EditMenu : () -> Menu {
    override fun invoke(): Menu {
        return Menu(R.string.car_edit, R.drawable.ic_edit_car)
    }
}
