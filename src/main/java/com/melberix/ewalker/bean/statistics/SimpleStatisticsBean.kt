/*
 * Pairs one vehicle state code with the number of vehicles in it, mapped by Gson.
 */
package com.melberix.ewalker.bean.statistics

import com.google.gson.annotations.SerializedName

data class SimpleStatisticsBean(
    // 车辆状态
    @SerializedName("carState")
    var carState: Int = 0,
    // 对应车辆数
    @SerializedName("count")
    var count: Int = 0
)
