/*
 * Holds a shop's score total, daily cost and id as Gson-mapped fields, used as the shop value
 * inside StockAnalysisListBean.
 */
package com.melberix.ewalker.bean.stockanalysis

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class StockShop(

        @SerializedName(value = "scoreTotalValue")
        var scoreTotalValue: BigDecimal? = null,
        @SerializedName(value = "shopDailyCost")
        var shopDailyCost: BigDecimal? = null,
        @SerializedName(value = "shopId")
        var shopId: String? = ""
)
