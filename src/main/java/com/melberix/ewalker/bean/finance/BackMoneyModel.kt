/*
 * Groups a Double total and an integer type with a nullable list of item records.
 */
package com.melberix.ewalker.bean.finance

import java.util.ArrayList

data class BackMoneyModel(
    var backTotalMoney: Double? = null,
    var backType: Int? = null,
    var data: ArrayList<BackMoneyItemModel>? = null
)
