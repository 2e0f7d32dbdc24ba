/*
 * Gson-mapped record of one credit change: an id, a remark, a numeric state and a linked message
 * id, each left null when absent.
 */
package com.melberix.ewalker.bean.finance.singleFinance

import com.google.gson.annotations.SerializedName

data class CreditChangeBean(
    @SerializedName(value = "creditChangeId")
    var creditChangeId: String? = null,
    @SerializedName(value = "creditChangeRemark")
    var creditChangeRemark: String? = null,
    @SerializedName(value = "creditChangeState")
    var creditChangeState: Int? = null,
    @SerializedName(value = "creditMessageId")
    var creditMessageId: String? = null
)
