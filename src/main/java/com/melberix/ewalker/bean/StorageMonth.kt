/*
 * Groups four nested JSON records for Gson: current, total, total outgoing and this month's
 * storage info.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * Every field starts as a new instance but is declared nullable, so readers still need null
 * checks.
 */
data class StorageMonth(
    @SerializedName("currentStorageInfo")
    var currentStorageInfo: CurrentStorageInfo? = CurrentStorageInfo(),
    @SerializedName("totalStorageInfo")
    var totalStorageInfo: TotalStorageInfo? = TotalStorageInfo(),
    @SerializedName("totalOutStorageInfo")
    var totalOutStorageInfo: TotalOutStorageInfo? = TotalOutStorageInfo(),
    @SerializedName("thisMonthStorageInfo")
    var thisMonthStorageInfo: ThisMonthStorageInfo? = ThisMonthStorageInfo()
)
