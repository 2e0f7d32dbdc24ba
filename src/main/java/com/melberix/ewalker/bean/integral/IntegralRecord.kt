/*
 * Holds one change to a user's points, mapped by Gson field names, and renders the change as a
 * signed amount.
 */
package com.melberix.ewalker.bean.integral

import com.google.gson.annotations.SerializedName

/**
 * description 积分改变记录
 */
data class IntegralRecord(@SerializedName("detailId")var detailId: String? = null,
                          @SerializedName("detailIntegral")var detailIntegral: Int = 0,
                          @SerializedName("detailType")var detailType: Int = 0,//1+ 2-
                          @SerializedName("userId")var userId: String? = "",
                          @SerializedName("detailRemark")var detailRemark: String? = "",
                          @SerializedName("detailCreateTime")var detailCreateTime: Long? = null)
{
    /**
     * Only type 1 gets a plus; any other type, even the default 0, gets a minus, so 5 with type 2
     * gives "-5".
     */
    fun getIntegral():String = if (detailType==1) "+$detailIntegral" else "-$detailIntegral"
}
