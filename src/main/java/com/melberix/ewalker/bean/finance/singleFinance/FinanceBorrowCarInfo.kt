package com.melberix.ewalker.bean.finance.singleFinance

import com.melberix.ewalker.bean.car.BaseCarInfo
import com.google.gson.annotations.SerializedName

/**
 * 借贷车辆信息
 */
class FinanceBorrowCarInfo(
        @SerializedName("pledgeCarNum")
        var pledgeCarNum: Int? = null,
        @SerializedName("productCarNumRemind")
        var productCarNumRemind: Int? = null,
        var reasonList: ArrayList<String> = ArrayList(),
        var isFirstShow: Boolean = false
) : BaseCarInfo()
