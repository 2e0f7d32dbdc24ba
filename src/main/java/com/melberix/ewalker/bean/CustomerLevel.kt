package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/*
 *意向级别
 */
data class CustomerLevel(
        @SerializedName("levelCreateTime")
        var levelCreateTime: String? = "",
        @SerializedName("levelId")
        var levelId: String? = "",
        @SerializedName("levelState")
        var levelState: Int? = 0,
        @SerializedName("levelTxt")              //意向级别名称
        var levelTxt: String? = "",
        @SerializedName("marketId")
        var marketId: String? = "",
        @SerializedName("maxFollowDay")
        var maxFollowDay: Int? = 0,
        var status : Boolean = false
)
