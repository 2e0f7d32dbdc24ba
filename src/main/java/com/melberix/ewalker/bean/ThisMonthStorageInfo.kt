/*
 * Holds one storage count that Gson reads from the "storageNum" key, defaulting to zero.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class ThisMonthStorageInfo(
    @SerializedName("storageNum")
    var storageNum: Int? = 0
)
