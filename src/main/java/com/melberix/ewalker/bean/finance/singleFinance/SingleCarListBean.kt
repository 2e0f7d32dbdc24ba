package com.melberix.ewalker.bean.finance.singleFinance

import com.google.gson.annotations.SerializedName

/**
 * 订单列表, 相当于包了一层
 * */
data class SingleCarListBean(
    /**
     * 订单信息
     */
    @SerializedName("list")
    var list: ArrayList<SingleCarBean>? = null
)
