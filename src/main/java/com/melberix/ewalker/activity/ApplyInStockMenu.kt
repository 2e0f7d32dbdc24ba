/*
 * Builds a new Menu from the apply_in_stock string and drawable each time it is invoked.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

internal object ApplyInStockMenu : () -> Menu {
    override fun invoke(): Menu {
        return Menu(R.string.apply_in_stock, R.drawable.apply_in_stock)
    }
}
