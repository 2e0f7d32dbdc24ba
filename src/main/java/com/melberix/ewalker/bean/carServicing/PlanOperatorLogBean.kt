/*
 * Records one operator log entry for a plan, mapped by Gson; no property has a default, so Kotlin
 * callers must pass all five values, each of which may be null.
 */
package com.melberix.ewalker.bean.carServicing

import com.google.gson.annotations.SerializedName

data class PlanOperatorLogBean(
    @SerializedName("planID")
    var planID: String?,
    @SerializedName("planLogCreatetime")
    var planLogCreatetime: Long?,
    @SerializedName("planLogId")
    var planLogId: String?,
    @SerializedName("planLogOperator")
    var planLogOperator: String?,
    @SerializedName("planLogType")
    var planLogType: String?
)
