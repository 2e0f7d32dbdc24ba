/*
 * Holds one storage count from the "storageNum" key, defaulting to zero, the same shape as
 * StorageInfo.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class TotalOutStorageInfo(
    @SerializedName("storageNum")
    var storageNum: Int? = 0
)
