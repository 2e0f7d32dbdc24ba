package com.melberix.ewalker.bean.integral

import com.google.gson.annotations.SerializedName

/**
 * description 用户积分
 */
data class Integral(@SerializedName("userIntegral")var userIntegral: Int = 0,
                    @SerializedName("userId")var userId: String? = "",
                    @SerializedName("userIntegralUpdatetime")var userIntegralUpdatetime: Long? = null)
