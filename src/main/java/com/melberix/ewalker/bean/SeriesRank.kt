package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

//车系排行列表
data class SeriesRank(
        @SerializedName("storageNum")
        var storageNum: Int? = 0,//库存数量

        @SerializedName("seriesName")
        var seriesName: String? = ""//车系名称
)
