package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * 功  能：随访信息bean
 */
data class FollowInfo(
    @SerializedName("channelName")
    var channelName: String? = "",//渠道名称
    @SerializedName("customerNum")
    var customerNum: Int = 0,//用户数量
    @SerializedName("followerName")
    var followerName: String? = ""//姓名
)
