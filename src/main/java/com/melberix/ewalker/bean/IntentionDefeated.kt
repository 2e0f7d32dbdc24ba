package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

/**
 * 意向跟进战败实体bean
 */
data class IntentionDefeated(
    @SerializedName("followLoseId")
    var followLoseId: String? = "", // 意向客户跟进战败记录主键
    @SerializedName("intentionId")
    var intentionId: String? = "", // 意向客户主键
    @SerializedName("loseCreateTime")
    var loseCreateTime: String? = "", // 创建时间
    @SerializedName("loseFollowRemark")
    var loseFollowRemark: String? = "", // 最新战败备注
    @SerializedName("loseFollowerId")
    var loseFollowerId: String? = "", // 最新战败跟进人Id
    @SerializedName("loseFollowerName")
    var loseFollowerName: String? = "", // 最新战败跟进人姓名
    @SerializedName("loseLevelId")
    var loseLevelId: String? = "", // 最新战败原因下拉列表对应Id
    @SerializedName("loseLevelTxt")
    var loseLevelTxt: String? = "", // 最新战败原因
    @SerializedName("loseTime")
    var loseTime: String? = "", // 最新战败时间
    @SerializedName("loseUpdateTime")
    var loseUpdateTime: String? = "" // 修改时间
)
