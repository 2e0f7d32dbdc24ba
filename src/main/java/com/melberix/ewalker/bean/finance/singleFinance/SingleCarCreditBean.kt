package com.melberix.ewalker.bean.finance.singleFinance

import com.melberix.ewalker.bean.finance.BorrowerInfoBean
import com.melberix.ewalker.bean.finance.Roster
import com.google.gson.annotations.SerializedName

/**
 * 单个用户的单车信贷信息
 * */
data class SingleCarCreditBean (
    /**
     * 利率
     */
    @SerializedName("rate")
    var rate: SingleFinanceRate? = null,
    /**
     * 用户信息
     */
    @SerializedName("borrow")
    var borrow: BorrowerInfoBean? = null,
    /**
     * 信审结果
     */
    @SerializedName("credit")
    var credit: CreditInfo? = null,
    @SerializedName("shopRosterList")
    var rosterList: ArrayList<Roster>? = null
)
