package com.melberix.ewalker.bean.car

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * 车辆基础信息
 */

open class BaseCarInfo(
    /*车辆id*/
    @SerializedName("carId")
    var carId: String? = "",
    /*车辆图片*/
    @SerializedName("carImageUrl")
    var carImageUrl: String? = null,
    /*车辆里程*/
    @SerializedName("carMileage")
    var carMileage: BigDecimal? = null,
    /*车辆编号*/
    @SerializedName("carNo")
    var carNo: String? = null,
    /*车辆车型*/
    @SerializedName("carSaleName")
    var carSaleName: String? = null,
    /*车辆标题*/
    @SerializedName("carTitle")
    var carTitle: String? = null,
    /*车辆vin码*/
    @SerializedName("carVin")
    var carVin: String? = null,
    /*车辆零售价*/
    @SerializedName("carRetailPrice")
    var carPrice: Double? = null,
    /*车辆低成本*/
    @SerializedName("valuationDealerLowBuyPrice")
    var valuationDealerLowBuyPrice: Double? = null

)
