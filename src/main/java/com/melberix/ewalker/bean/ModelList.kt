package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

//车型列表
data class ModelList(
        @SerializedName("brandName")
        var brandName: String? = "",//品牌名称

        @SerializedName("carImageUrl")
        var carImageUrl: String? = "",//图片

        @SerializedName("carRetailPrice")
        var carRetailPrice: Double? = 0.0,//厂商价

        @SerializedName("carTitle")
        var carTitle: String? = "",

        @SerializedName("seriesName")
        var seriesName: String? = "",//车系

        @SerializedName("brandId")
        var brandId: String? = "",

        @SerializedName("seriesId")
        var seriesId: String? = "",//id

        @SerializedName("carId")
        var carId: String? = "",//id

        @SerializedName("didSelect")
        var didSelect: Boolean = false
)
