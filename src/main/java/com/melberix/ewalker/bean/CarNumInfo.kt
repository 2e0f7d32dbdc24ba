/*
 * Holds car counts by stage from JSON; every field is a nullable Int defaulting to null, and the
 * class is not Parcelable.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class CarNumInfo(
    @SerializedName("carOrderNum")
    var carOrderNum: Int? = null,
    @SerializedName("initialNum")
    var initialNum: Int? = null,
    @SerializedName("outStorageNum")
    var outStorageNum: Int? = null,
    @SerializedName("storageNum")
    var storageNum: Int? = null,
    @SerializedName("toStorageApplyNum")
    var toStorageApplyNum: Int? = null
)
