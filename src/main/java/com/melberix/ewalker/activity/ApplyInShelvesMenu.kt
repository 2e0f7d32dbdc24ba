/*
 * Builds a new Menu pairing the apply_in_Shelves string with the ic_apply_in_shelves icon on each
 * call.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

internal object ApplyInShelvesMenu : () -> Menu {
    override fun invoke(): Menu {
        return Menu(R.string.apply_in_Shelves, R.drawable.ic_apply_in_shelves)
    }
}
