/*
 * Pairs a brand name with its storage count, filled by Gson; nullable fields default to zero or
 * empty.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class BrandRank(
    @SerializedName("storageNum")
    var storageNum: Int? = 0,
    @SerializedName("brandName")
    var brandName: String? = ""
) {
    override fun toString(): String {
        return "BrandRank(storageNum=$storageNum, brandName=$brandName)"
    }
}
