/*
 * Holds one product contract template parsed by Gson, each property bound to the JSON key of the
 * same name.
 */
package com.melberix.ewalker.bean.finance.singleFinance

import com.google.gson.annotations.SerializedName

/**
 * productTemplateState is the only non-nullable field and defaults to 0.
 */
data class ProductContract(
        @SerializedName("contractContent")
        var contractContent: String? = null,
        @SerializedName("contractName")
        var contractName: String? = null,
        @SerializedName("productId")
        var productId: String? = null,
        @SerializedName("productTemplateState")
        var productTemplateState: Int = 0,
        @SerializedName("templateId")
        var templateId: String? = null
)
