package com.melberix.ewalker.bean.car

import com.google.gson.annotations.SerializedName

/**
 * 产品的出车参数  出车 替换
 */
open class ProductOutCarParam(
        @SerializedName("mortgageProductOutcar")
        var mortgageProductOutcar: MortgageProductOutCar? = null,
        @SerializedName("mortgageProductSubstitution")
        var mortgageProductSubstitution: MortgageProductSubstitution? = null
                            )
