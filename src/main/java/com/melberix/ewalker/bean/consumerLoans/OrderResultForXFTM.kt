/*
 * Holds an order status result read from JSON: a status code kept as text, its description and a
 * further message, each null when absent.
 */
package com.melberix.ewalker.bean.consumerLoans

import com.google.gson.annotations.SerializedName

data class OrderResultForXFTM(

    @SerializedName("statusCode")
    var statusCode: String? = null,

    @SerializedName("statusDesc")
    var statusDesc: String? = null,

    @SerializedName("describeMsg")
    var describeMsg: String? = null
)
