/*
 * Holds one appointment record that Gson reads from JSON. The appointment result comes as a nested
 * JSON string, not an object, so orderResult parses consumerOrderMakeResult into a
 * ReservationResult each time it is read.
 */
package com.melberix.ewalker.bean.consumerLoans

import com.gg.utils.GsonUtil
import com.google.gson.annotations.SerializedName

data class ReservationInfo(
    @SerializedName("appointmentRemark")
    var appointmentRemark: String? = null,

    @SerializedName("appointmentTime")
    var appointmentTime: Long? = null,

    @SerializedName("consumerOrderId")
    var consumerOrderId: String? = null,

    @SerializedName("consumerOrderMakeId")
    var consumerOrderMakeId: String? = null,

    @SerializedName("consumerOrderMakeCreateTime")
    var consumerOrderMakeCreateTime: Long? = null,

    @SerializedName("consumerOrderMakeResult")
    var consumerOrderMakeResult: String? = null,
) {
    val orderResult: ReservationResult? get() {
        // Null or blank text gives null and skips the parse.
        return if (consumerOrderMakeResult.isNullOrBlank()) {
            null
        } else {
            GsonUtil.jsonToBean(consumerOrderMakeResult!!, ReservationResult::class.java)
        }
    }
}
