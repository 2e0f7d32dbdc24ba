/*
 * Gson-mapped result of a reservation order named by loansCanalCode and loansCanalName, with its
 * limit, minimum amount, pass level and alternatives. Fields stay null when missing, except level,
 * which starts as an empty string.
 */
package com.melberix.ewalker.bean.consumerLoans

import com.google.gson.annotations.SerializedName

data class ReservationOrderResult(
    @SerializedName("id")
    var id: Long? = null,

    @SerializedName("loansCanalCode")
    var loansCanalCode: String? = null,

    @SerializedName("loansCanalName")
    var loansCanalName: String? = null,

    //额度
    @SerializedName("financingLimit")
    var financingLimit: Double? = null,

    //最小放款金额
    @SerializedName("minimumAmount")
    var minimumAmount: Double? = null,

    //平替产品列表
    @SerializedName("alternative")
    var alternative: ArrayList<ReservationOrderResultAlternative>? = null,

    //通过等级
    @SerializedName("level")
    var level: String? = ""
)
