package com.melberix.ewalker.enum_.finance

/** Kind of a mortgage (single-car finance) order, sent as orderType: 2 is a single-car loan, as the repay list filters. */
enum class OrderType(val code: Int, val desc: String) {
    ORDER_TYPE_2(2, "单车融资")
}
