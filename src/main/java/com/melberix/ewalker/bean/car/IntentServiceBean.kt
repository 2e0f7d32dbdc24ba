/*
 * Holds one insurance selection, which can be filled from an order's first follow-up service entry
 * and formatted as one summary line.
 */
package com.melberix.ewalker.bean.car

import com.melberix.ewalker.bean.IntentionAlreadyOrcer

data class IntentServiceBean(
        var insuranceId: String? = "",
        var insuranceName: String? = null,
        var bussinessInsurancePrice: String? = null,
        var trafficInsurancePrice: String? = null
) {
    fun getServer(): String {
        // A null or empty name becomes empty text, but null prices print as "null", e.g. "A
        // 商业险100元,交强险50元".
        return ((if (insuranceName.isNullOrEmpty()) "" else insuranceName) + " 商业险" + bussinessInsurancePrice + "元," + "交强险" + trafficInsurancePrice + "元")
    }

    fun copyFromOrder(intentionAlreadyOrcer: IntentionAlreadyOrcer?): IntentServiceBean {
        // A null order or an empty list leaves the fields untouched; otherwise only the first
        // entry is copied.
        if (intentionAlreadyOrcer == null ||
            intentionAlreadyOrcer?.followServiceList.isNullOrEmpty()) {
            return this
        }
        var item = intentionAlreadyOrcer.followServiceList[0]
        insuranceId = item.insuranceId
        insuranceName = item.insuranceName
        bussinessInsurancePrice = item.bussinessInsurancePrice
        trafficInsurancePrice = item.trafficInsurancePrice
        return this
    }

}
