/*
 * Holds store-owner data that Gson fills from JSON by the names in each SerializedName annotation.
 * Instances compare and hash by status alone, so collections that dedupe them keep one entry per
 * status value. The consumerResult field carries a JSON string that resultForBean parses into
 * LoanConsumerResult whenever it is read.
 */
package com.melberix.ewalker.bean.consumerLoans

import com.gg.utils.GsonUtil
import com.google.gson.annotations.SerializedName

/**
 * Most string fields default to an empty string, but address, adviser, adviserTel and orgTypeName
 * default to null, as do the Int fields.
 */
data class ShopOwnerInfo(
    // 地址
    @SerializedName("address") var address: String? = null,

    @SerializedName("adviser") var adviser: String? = null,

    @SerializedName("adviserTel") var adviserTel: String? = null,

    // 城市
    @SerializedName("city") var city: String? =  "",

    // 消费ID
    @SerializedName("consumerId") var consumerId: String? = "",

    // 消费信息结果
    @SerializedName("consumerResult") var consumerResult: String? = "",

    @SerializedName("contactIdCard") var contactIdCard: String? = "",

    @SerializedName("contactPerson") var contactPerson: String? = "",

    @SerializedName("contactTel") var contactTel: String? = "",

    // 联系人
    @SerializedName("linkMan") var linkMan: String? = "",

    // 联系电话
    @SerializedName("linkPhone") var linkPhone: String? = "",

    @SerializedName("openingBank") var openingBank: String? = "",

    // 组织代码
    @SerializedName("orgCode") var orgCode: String? = "",

    // 组织名称
    @SerializedName("orgName") var orgName: String? = "",

    // 组织类型
    @SerializedName("orgType") var orgType: Int? = null,

    // 省份
    @SerializedName("province") var province: String? =  "",

    @SerializedName("publicAccount") var publicAccount: String? =  "",

    // 门店ID
    @SerializedName("shopId") var shopId: String? = "",

    // 状态
    @SerializedName("status") var status: Int? = null,

    // 区
    @SerializedName("zone") var zone: String? = "",
    // 市场id
    @SerializedName("marketId") var marketId: String? = "",
    @SerializedName("channelId") var channelId: String? = "",
    @SerializedName("channelName") var channelName: String? = "",
    @SerializedName("marketName") var marketName : String?  = "",

    var orgTypeName : String? = null

) {
    // Equality is decided by status only
    override fun equals(other: Any?): Boolean {
        // Two owners with status 1 but different shopId values count as equal, and two with null
        // status are also equal.
        return status == (other as ShopOwnerInfo).status
    }

    // A null status hashes to 0, which keeps the hash consistent with equals.
    override fun hashCode(): Int {
        return status?.hashCode() ?: 0
    }

    // Parses again on every read, with no caching, and a null, empty or whitespace-only
    // consumerResult yields null without calling GsonUtil.
    val resultForBean: LoanConsumerResult? get() {
        return if (consumerResult.isNullOrBlank().not()) {
            GsonUtil.jsonToBean(
                consumerResult!!,
                LoanConsumerResult::class.java
            )
        } else null
    }

}
