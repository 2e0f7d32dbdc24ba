/*
 * Holds one servicing factory record read by Gson; each SerializedName fixes the JSON key, so
 * renaming a Kotlin property leaves the mapped key unchanged.
 */
package com.melberix.ewalker.bean.carServicing

import com.google.gson.annotations.SerializedName

data class FactoryBean(
    @SerializedName("planFactoryId")
    var planFactoryId: String? = null,
    @SerializedName("planFactoryName")
    var planFactoryName: String? = null,
    @SerializedName("planFactoryStatus")
    var planFactoryStatus: Int? = null,
    @SerializedName("shopId")
    var shopId: String? = null
)
