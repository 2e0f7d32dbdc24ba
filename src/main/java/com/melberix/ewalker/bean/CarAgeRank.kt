/*
 * Pairs a car-age remark with its storage count, filled by Gson; nullable fields default to zero
 * or empty.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class CarAgeRank(
    @SerializedName("storageNum")
    var storageNum: Int? = 0,
    @SerializedName("carAgeRemark")
    var carAgeRemark: String? = ""
) {
    override fun toString(): String {
        return "CarAgeRank(storageNum=$storageNum, carAgeRemark=$carAgeRemark)"
    }
}
