package com.melberix.ewalker.bean.crmN

import com.google.gson.annotations.SerializedName

/**
 * 手机号实体类
 */
data class CustomerMobile(
    @SerializedName("customerBaseId")
    var customerBaseId: String = "",
    @SerializedName("mobile")
    var mobile: String? = "",
    @SerializedName("mobileType")
    var customerMobileType: Int
)
