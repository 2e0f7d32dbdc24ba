/*
 * Builds a new Menu pairing the car_out_details string with its icon on each call.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

internal object CarOutCarDetailMenu: () -> Menu{
    override fun invoke(): Menu {
        return Menu(R.string.car_out_details, R.drawable.ic_menu_out_car_detail)
    }
}
