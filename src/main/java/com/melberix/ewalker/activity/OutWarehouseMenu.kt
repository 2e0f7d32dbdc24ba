/*
 * Gives a factory that builds a new out-of-warehouse menu entry on each call.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu

val OutWarehouseMenu: () -> Menu = { Menu(R.string.out_warehouse, R.drawable.ic_out_stock) }
