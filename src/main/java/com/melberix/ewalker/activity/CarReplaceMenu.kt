/*
 * Builds a new Menu pairing the car_replace string with its icon on each call.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

internal object CarReplaceMenu : () -> Menu {
    override fun invoke(): Menu {
        return Menu(R.string.car_replace, R.drawable.ic_replace_car)
    }
}
