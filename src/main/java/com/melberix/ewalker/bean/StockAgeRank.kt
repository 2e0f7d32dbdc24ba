package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

//库龄排行列表
data class StockAgeRank(
        @SerializedName("stockAgeRemark")
        var stockAgeRemark: String? = "",//库龄名称

        @SerializedName("storageNum")
        var storageNum: Int? = 0//库存数量
)
