package com.melberix.ewalker.bean.finance.singleFinance

import com.google.gson.annotations.SerializedName

/**
 * 服务端返回的产品详情
 */
data class ProductInfoBean(
        @SerializedName("list")
        var list: List<ProductInfo>? = null
)
