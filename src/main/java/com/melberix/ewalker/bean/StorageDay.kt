/*
 * Groups three nested JSON records (outgoing storage, car order and storage info), each read by
 * Gson from the key in its annotation.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class StorageDay(
    @SerializedName("outStorageInfo")
    var outStorageInfo: OutStorageInfo? = OutStorageInfo(),
    @SerializedName("carOrderInfo")
    var carOrderInfo: CarOrderInfo? = CarOrderInfo(),
    @SerializedName("storageInfo")
    var storageInfo: StorageInfo? = StorageInfo()
)
