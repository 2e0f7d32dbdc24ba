package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * 按城市分组的市场列表
 */

data class MarketGroupByCity(

        private val itemType: Int,
        @SerializedName("name") var name: String? = "",
        @SerializedName("marketList") var marketList: ArrayList<Market>? = null

)
