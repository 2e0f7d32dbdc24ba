package com.melberix.ewalker.bean.consumerLoans

import com.google.gson.annotations.SerializedName

/**
 * XFTM 预约订单结果
 */
data class ReservationOrderResultForXFTM(
    @SerializedName("code")
    var code: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("data")
    var data: OrderResultForXFTM? = null,
)
