/*
 * Holds a cost amount and its epoch-millisecond time, and exposes that time as text in two
 * DateUtils formats.
 */
package com.melberix.ewalker.bean.stockanalysis

import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.util.Date

data class Cost(
        var primeCostAmount: BigDecimal?=null,
        @SerializedName(value = "primeCostTime")
        var primeCostTime: Long?=null
){
    /**
     * Returns an empty string when isNullOrZero holds for the time; the ?:0L only gives Date a
     * non-null Long.
     */
    val primeCostTimeStr:String
        get() = if(primeCostTime.isNullOrZero()) "" else DateUtils.date2Str2(Date(primeCostTime?:0L))

    val primeCostTimeStr2:String
        get() = if(primeCostTime.isNullOrZero()) "" else DateUtils.date2Str(Date(primeCostTime?:0L))
}
