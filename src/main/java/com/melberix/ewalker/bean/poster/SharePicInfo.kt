/*
 * Gson-mapped poster entry whose font color arrives as a hex string and is turned into an Android
 * color int on demand.
 */
package com.melberix.ewalker.bean.poster

import android.graphics.Color
import com.google.gson.annotations.SerializedName

class SharePicInfo (
    @SerializedName("posterInfoCreateTime")
    var posterInfoCreateTime: Long ?= null,
    @SerializedName("posterInfoFontColor")
    var posterInfoFontColor: String ?= null, //注意是String类型
    @SerializedName("posterInfoId")
    var posterInfoId: String ?= null,
    @SerializedName("posterInfoImageUrl")
    var posterInfoImageUrl: String ?= null,
    @SerializedName("posterInfoState")
    var posterInfoState: Int ?= null,
    @SerializedName("posterInfoUpdateTime")
    var posterInfoUpdateTime: Long ?= null,
    @SerializedName("posterOprTime")
    var posterOprTime: Long ?= null,
    @SerializedName("posterTypeId")
    var posterTypeId: String ?= null,
    @SerializedName("posterStyleType")
    var posterStyleType: Int ?= null,
    @SerializedName("userId")
    var userId: Long ?= null,
    ) {
    /**
     * Prefixes # before parsing, so the JSON holds hex without it, e.g. "FF0000" becomes
     * 0xFFFF0000. Null stays null, and a malformed string makes parseColor throw
     * IllegalArgumentException.
     */
    val color: Int?
        get() = posterInfoFontColor?.let { Color.parseColor("#$it") }
}
