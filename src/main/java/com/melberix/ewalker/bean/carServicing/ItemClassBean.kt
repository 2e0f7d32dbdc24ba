/*
 * Holds one plan type record read by Gson; being a plain class, it lacks generated equals and
 * copy, and its status is kept as a String.
 */
package com.melberix.ewalker.bean.carServicing

import com.google.gson.annotations.SerializedName

class ItemClassBean(
    @SerializedName("planTypeId")
    var planTypeId: String? = null,
    @SerializedName("planTypeName")
    var planTypeName: String? = null,
    @SerializedName("planTypeStatus")
    var planTypeStatus: String? = null,
    @SerializedName("shopId")
    var shopId: String? = null
)
