/*
 * Builds a new Menu pairing the text_hidden_finance_mark string with its icon on each call.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

internal object HiddenFinanceMarkMenu : () -> Menu {
    override fun invoke(): Menu {
        return Menu(R.string.text_hidden_finance_mark, R.drawable.ic_hidden_finance_mark)
    }
}
