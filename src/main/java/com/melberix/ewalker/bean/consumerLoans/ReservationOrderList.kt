/*
 * Gson-mapped page of reservation orders: list starts empty and total may stay null.
 */
package com.melberix.ewalker.bean.consumerLoans

import com.google.gson.annotations.SerializedName

data class ReservationOrderList(
    @SerializedName("list")
    var list: ArrayList<ReservationOrder> = ArrayList(),

    @SerializedName("total")
    var total: Int? = null,
)
