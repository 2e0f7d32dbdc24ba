package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * 市场关口设置数据类
 */
data class MarketGateConf(
    @SerializedName("shlx")
    var shlx: Int? = 0,
    @SerializedName("shxx")
    var shxx: String = "",
    @SerializedName("jgms")
    var jgms: Int? = null

)
