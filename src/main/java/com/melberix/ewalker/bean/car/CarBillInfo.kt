package com.melberix.ewalker.bean.car

import com.google.gson.annotations.SerializedName

/**
 * 车辆票据信息
 */

open class CarBillInfo(
    @SerializedName("cjhj")
    var realPrice: String? = null,
    @SerializedName("gfdh")
    var mobile: String? = null,
    @SerializedName("gfdm")
    var idCard: String? = null,
    @SerializedName("gfmc")
    var buyerName: String? = null,
    /*购车时间*/
    @SerializedName("issueTime")
    var issueTime: Long? = null

)
