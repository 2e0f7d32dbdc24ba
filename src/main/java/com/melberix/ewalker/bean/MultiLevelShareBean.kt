/*
 * Holds one share record that ties a user to an activity. Gson fills its timestamps, state, user
 * details and reward figures from like-named JSON keys.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * The Chinese notes mark rewardRatio as the reward ratio, userLevel as the current level and
 * activityBounty as the activity reward. Unlike the other fields, these three are non-nullable.
 */
data class MultiLevelShareBean(
    @SerializedName("activityId")
    var activityId: String? = "",
    @SerializedName("shareCreateTime")
    var shareCreateTime: Long? = 0,
    @SerializedName("shareId")
    var shareId: String? = "",
    @SerializedName("shareState")
    var shareState: Int? = 0,
    @SerializedName("shareUpdateTime")
    var shareUpdateTime: Long? = 0,
    @SerializedName("userId")
    var userId: String? = "",
    @SerializedName("userMobile")
    var userMobile: String? = "",
    @SerializedName("userNickname")
    var userNickname: String? = "",
    @SerializedName("rewardRatio")
    var rewardRatio: Double = 0.0,//奖励比
    @SerializedName("userLevel")
    var userLevel: Int = 0,//当前层级
    @SerializedName("activityBounty")
    var activityBounty: Int = 0//活动奖励
)
