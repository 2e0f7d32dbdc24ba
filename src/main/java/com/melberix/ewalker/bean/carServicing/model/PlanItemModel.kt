/*
 * Describes one plan item with nullable amount, text and ids, and nests the plan type's name in
 * its own object.
 */
package com.melberix.ewalker.bean.carServicing.model

import com.google.gson.annotations.SerializedName

class PlanItemModel(
    var planInfoAmount: Double? = null,
    var planInfoContent: String? = null,
    var planInfoType: String? = null,
    var planInfoName: String? = null,
    var planInfoId: String? = null,
    var planId: String? = null,
    var planInfoStatus: String? = null,
    var planType: PlanType = PlanType()
) {
    /**
     * Gson maps the JSON key planTypeName onto this field.
     */
    data class PlanType(
        @SerializedName("planTypeName")
        var planTypeName: String? = null
    )
}
