/*
 * Gson-mapped poster category holding its metadata and the posters listed under it.
 */
package com.melberix.ewalker.bean.poster

import com.google.gson.annotations.SerializedName

data class Poster (
    @SerializedName("posterTypeCreateTime")
    var posterTypeCreateTime: Long ?= null,
    @SerializedName("posterTypeId")
    var posterTypeId: String ?= null,
    @SerializedName("posterTypeName")
    var posterTypeName: String ?= null,
    @SerializedName("posterTypeSeq")
    var posterTypeSeq: Int ?= null,
    @SerializedName("posterInfoList")
    var sharePicInfoList: ArrayList<SharePicInfo>? = arrayListOf(),
    @SerializedName("posterTypeUpdateTime")
    var posterTypeUpdateTime: Long ?= null
)
