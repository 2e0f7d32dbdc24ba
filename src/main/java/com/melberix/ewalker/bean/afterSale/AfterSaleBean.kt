/*
 * Carries brand, model and series identifiers, a set of remind fields and a user id as a plain
 * data holder that Gson maps to and from JSON through the SerializedName keys.
 */
package com.melberix.ewalker.bean.afterSale

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor for Gson to use; keys
 * absent from the JSON keep these defaults (empty strings, nulls, remindOpen 1), while an explicit
 * JSON null still yields null.
 */
data class AfterSaleBean(
    @SerializedName("brandId")
    var brandId: Int? = null,
    @SerializedName("brandName")
    var brandName: String? = "",
    @SerializedName("modelId")
    var modelId: Int? = null,
    @SerializedName("modelName")
    var modelName: String? = "",
    @SerializedName("seriesId")
    var seriesId: Int? = null,
    @SerializedName("seriesName")
    var seriesName: String? = "",
    @SerializedName("remindBusinessDate")
    var remindBusinessDate: Long? = null,
    @SerializedName("remindContent")
    var remindContent: String? = "",
    @SerializedName("remindCreateTime")
    var remindCreateTime: Long? = null,
    @SerializedName("remindId")
    var remindId: String? = "",
    @SerializedName("remindMobile")
    var remindMobile: String? = "",
    @SerializedName("remindOpen")
    var remindOpen: Int? = 1,
    @SerializedName("remindRemark")
    var remindRemark: String? = "",
    @SerializedName("remindType")
    var remindType: Int? = null,
    @SerializedName("remindUpdateTime")
    var remindUpdateTime: Long? = null,
    @SerializedName("remindUserName")
    var remindUserName: String? = "",
    @SerializedName("userId")
    var userId: String? = ""
)
