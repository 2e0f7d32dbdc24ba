/*
 * Builds a new Menu pairing the car_book string with its icon on each call.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

internal object CarBookMenu : () -> Menu {
    override fun invoke(): Menu {
        return Menu(R.string.car_book, R.drawable.ic_car_book)
    }
}
