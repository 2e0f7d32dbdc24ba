/*
 * Gives a factory that builds a new show-finance-mark menu entry on each call.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

val ShowFinanceMarkMenu: () -> Menu = { Menu(R.string.text_show_finance_mark, R.drawable.ic_show_finance_mark) }
