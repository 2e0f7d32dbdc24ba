/*
 * Builds a new Menu pairing the car_sale_price string with its icon on each call.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

internal object CarSalePriceMenu : () -> Menu {
    override fun invoke(): Menu {
        return Menu(R.string.car_sale_price, R.drawable.ic_sale_price)
    }
}
