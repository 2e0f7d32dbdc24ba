/*
 * Holds one follow-up record of an intention, with each property mapped by Gson to the JSON key
 * named in its @SerializedName. Intention keeps one of these as lastFollowInfo and cuts its
 * appointmentTime to the first 10 characters for display.
 */
package com.melberix.ewalker.bean.intention

import com.google.gson.annotations.SerializedName

/**
 * All fourteen properties are nullable vars, defaulting to an empty string or, for the two Int
 * ones, to 0, so LastFollowInfo() yields a fully defaulted instance.
 */
data class LastFollowInfo(

        @SerializedName("createTime")
        var createTime: String? = "",

        @SerializedName("appointmentTime")
        var appointmentTime: String? = "",

        @SerializedName("customerLevel")
        var customerLevel: String? = "",

        @SerializedName("customerLevelTxt")
        var customerLevelTxt: String? = "",

        @SerializedName("customerShopId")
        var customerShopId: String? = "",

        @SerializedName("fixtureCarPic")
        var fixtureCarPic: String? = "",

        @SerializedName("followId")
        var followId: String? = "",

        @SerializedName("followName")
        var followName: String? = "",

        @SerializedName("followRemark")
        var followRemark: String? = "",

        @SerializedName("followResult")
        var followResult: String? = "",

        @SerializedName("followState")
        var followState: Int? = 0,

        @SerializedName("followerId")
        var followerId: String? = "",

        @SerializedName("intentionId")
        var intentionId: String? = "",

        @SerializedName("isReach")
        var isReach: Int? = 0

)
