/*
 * Holds one insurance option Gson reads from JSON; both prices are nullable Doubles, so an absent
 * price stays null rather than zero.
 */
package com.melberix.ewalker.bean.crmN

import com.google.gson.annotations.SerializedName

data class InsuranceBean(
    @SerializedName("bussinessInsurancePrice")
    var bussinessInsurancePrice: Double? = null,
    @SerializedName("trafficInsurancePrice")
    var trafficInsurancePrice: Double? = null,
    @SerializedName("insuranceName")
    var insuranceName: String? = null,
    @SerializedName("insuranceId")
    var insuranceId: String? = null
)
