/*
 * Builds a new Menu pairing the car_sale string with the ic_car_sale icon on each call.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

internal object CarSaleSpecialMenu : () -> Menu {
    override fun invoke(): Menu {
        return Menu(R.string.car_sale, R.drawable.ic_car_sale)
    }
}
