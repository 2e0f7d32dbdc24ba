/*
 * Same one-field shape again: Gson reads "storageNum" into a nullable Int that defaults to zero.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class TotalStorageInfo(
    @SerializedName("storageNum")
    var storageNum: Int? = 0
)
