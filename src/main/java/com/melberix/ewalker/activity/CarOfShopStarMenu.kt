/*
 * Builds a new Menu pairing the car_of_shop_star string with its icon on each call.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

internal object CarOfShopStarMenu : () -> Menu {
    override fun invoke(): Menu {
        return Menu(R.string.car_of_shop_star, R.drawable.ic_car_star)
    }
}
