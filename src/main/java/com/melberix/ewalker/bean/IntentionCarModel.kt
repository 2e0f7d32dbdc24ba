package com.melberix.ewalker.bean

import com.melberix.ewalker.bean.crmN.IntentionModel
import com.google.gson.annotations.SerializedName

/**
 * 创建集客 客户意向车型实体bean
 */
data class IntentionCarModel(
    @SerializedName("channelName")
    var channelName: String? = "", // 渠道名称，来源渠道
    @SerializedName("channelId")
    var channelId: String? = "", // 渠道Id
    @SerializedName("cityName")
    var cityName: String? = "", // 购买城市值
    @SerializedName("customerShopId")
    var customerShopId: String? = "", // 客户所选购买的店铺ID
    @SerializedName("intentionId")
    var intentionId: String? = "", // 意向客户ID
    @SerializedName("customerBudgetMax")
    var customerBudgetMax: String? = "0", // 客户意向预算，最大
    @SerializedName("customerBudgetMin")
    var customerBudgetMin: String? = "0", // 客户意向预算，最小
    @SerializedName("customerGender")
    var customerGender: Int? = 0, // 性别
    @SerializedName("customerName")
    var customerName: String? = "", // 客户名字
    @SerializedName("customerPhone")
    var customerPhone: String? = "", // 客户手机号
    @SerializedName("levelTxt")
    var levelTxt: String? = "", // 意向客户等级
    @SerializedName("modelList")
    var modelList: List<IntentionModel>? = emptyList(), // 购买的车型列表数据
    @SerializedName("intentionModelList")
    var intentionModelList: List<IntentionModel> = arrayListOf(), // 意向购买车型数据
    @SerializedName("provinceName")
    var provinceName: String? = "", // 购买省份
    @SerializedName("remark")
    var remark: String? = "" // 备注
)
