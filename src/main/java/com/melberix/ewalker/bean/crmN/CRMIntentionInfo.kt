/*
 * Holds one CRM intention record as Gson reads it from JSON, with each property bound through
 * SerializedName to a key of the same name.
 */
package com.melberix.ewalker.bean.crmN

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the payload leaves that
 * property null rather than failing the parse.
 */
data class CRMIntentionInfo(
        @SerializedName("allocatUserId")
        var allocatUserId: String? = null,

        @SerializedName("channelId")
        var channelId: String? = null,

        @SerializedName("channelName")
        var channelName: String? = null,

        @SerializedName("cityName")
        var cityName: String? = null,

        @SerializedName("customerBaseId")
        var customerBaseId: String? = null,

        @SerializedName("customerId")
        var customerId: Double? = null,

        @SerializedName("customerMobile")
        var customerMobile: String? = null,

        @SerializedName("customerName")
        var customerName: String? = null,

        //分配时间，时间戳
        @SerializedName("allocateTime")
        var allocateTime: Long? = null,

        @SerializedName("intentionId")
        var intentionId: String? = null,

        @SerializedName("intentionHistoryId")
        var intentionHistoryId: String? = null,

        @SerializedName("userName")
        var userName: String? = null,

        @SerializedName("transformMark")
        var transformMark: Int? = null
)
