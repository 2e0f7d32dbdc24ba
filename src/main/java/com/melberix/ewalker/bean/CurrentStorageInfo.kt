/*
 * Wraps a single storage count read from storageNum, defaulting to zero.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class CurrentStorageInfo(
    @SerializedName("storageNum")
    var storageNum: Int? = 0
)
