package com.melberix.ewalker.bean.integral

import com.google.gson.annotations.SerializedName

/**
 * description 店铺积分信息
 */
data class ShopIntegralInfo(@SerializedName("previousMonthIsQuality")var previousMonthIsQuality:Int=0,
                            @SerializedName("scoreTotalValue")var scoreTotalValue:Int=0)
