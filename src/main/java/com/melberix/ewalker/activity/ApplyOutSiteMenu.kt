/*
 * Builds a new Menu pairing the apply_out_site string with the ic_apply_temporary_out icon on each
 * call.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

internal object ApplyOutSiteMenu : () -> Menu {
    override fun invoke(): Menu {
        return Menu(R.string.apply_out_site, R.drawable.ic_apply_temporary_out)
    }
}
