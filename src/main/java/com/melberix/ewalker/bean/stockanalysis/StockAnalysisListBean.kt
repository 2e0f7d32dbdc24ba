/*
 * Carries one stocked car's analysis row for Gson: buy and retail prices, cost and rpairTotal
 * totals, stock age, a nested StockShop and a list of Cost entries.
 */
package com.melberix.ewalker.bean.stockanalysis

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class StockAnalysisListBean(
        @SerializedName(value = "carBuyPrice")
        var carBuyPrice: BigDecimal? = null, //收购价
        @SerializedName(value = "carRetailPrice")
        var carRetailPrice: BigDecimal? = null, //零售价
        @SerializedName(value = "carId")
        var carId: String? = "",
        @SerializedName(value = "carSaleName")
        var carSaleName: String? = "",
        @SerializedName(value = "carVin")
        var carVin: String? = "",
        @SerializedName(value = "costTotal")
        var costTotal: BigDecimal? = null,
        @SerializedName(value = "rpairTotal")
        var rpairTotal: BigDecimal? = null,
        @SerializedName(value = "shop")
        var shop: StockShop? = StockShop(),
        @SerializedName(value = "shopDailyCost")
        var shopDailyCost: BigDecimal? = null,
        @SerializedName(value = "shopId")
        var shopId: String? = "",
        @SerializedName(value = "stockAge")
        var stockAge: Int? = null,
        @SerializedName(value = "carImageUrl")
        var carImageUrl: String? = null, //图片地址
        var carPrimeCostList: ArrayList<Cost>? = null, //成本列表
        var inStockState :Int ?=null, //车辆状态
        var carInStockTime: Long? =null //入库时间
)
