/*
 * Holds one product parsed by Gson, with its contract templates as ProductContract entries.
 */
package com.melberix.ewalker.bean.finance.singleFinance

import com.google.gson.annotations.SerializedName

/**
 * contracts reads the JSON key mortgageProductContracts, not contracts.
 */
data class ProductInfo(
        @SerializedName("productId")
        var productId: String? = null,
        @SerializedName("productNo")
        var productNo: String? = null,
        @SerializedName("mortgageProductContracts")
        var contracts: List<ProductContract>? = null
)
