/*
 * Gson-mapped alternative entry. Because state has no SerializedName, Gson matches it by its field
 * name, and it defaults to false.
 */
package com.melberix.ewalker.bean.consumerLoans

import com.google.gson.annotations.SerializedName

data class ReservationOrderResultAlternative(
    @SerializedName("loansCanalName")
    var loansCanalName: String? = null,

    @SerializedName("loansCanalCode")
    var loansCanalCode: String? = null,

    var state: Boolean = false
)
