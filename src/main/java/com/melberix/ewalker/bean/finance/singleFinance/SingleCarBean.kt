/*
 * Holds one single-car credit order as Gson maps it from JSON, with its ids, flow state, contract,
 * borrower, amounts, cars, turn records and rate, plus a selectedState flag for selection lists.
 * Every field has a default, so Gson can fill in only the keys it receives. getOrderState turns
 * the numeric orderFlowState into display text through FinanceOrderState.
 */
package com.melberix.ewalker.bean.finance.singleFinance

import com.melberix.ewalker.bean.car.BaseCarInfo
import com.melberix.ewalker.bean.finance.BorrowerInfoBean
import com.melberix.ewalker.bean.finance.MortgageOrderContractBean
import com.melberix.ewalker.bean.finance.task.MortgageTurnBean
import com.melberix.ewalker.enum_.finance.FinanceOrderState
import com.google.gson.annotations.SerializedName

/**
 * 单车信贷订单
 * */
data class SingleCarBean(
    /**
     * 主键id
     */
    @SerializedName("orderNo")
    var orderNo: String? = null,
    /**
     * 订单编号
     */
    @SerializedName("orderCode")
    var orderCode: String? = null,
    /**
     * 单车信贷流程状态
     */
    @SerializedName("orderFlowState")
    var orderFlowState: Int? = null,
    /**
     * 合同
     */
    @SerializedName("mortgageOrderContract")
    var mortgageOrderContract: MortgageOrderContractBean? = null,
    /**
     * 借款人信息
     */
    @SerializedName("mortgageBorrower")
    var borrowerInfo: BorrowerInfoBean? = null,
    /**
     * 借款金额
     */
    @SerializedName("orderMoney")
    var orderMoney: Double? = null,
    /**
     * 待还款金额
     */
    @SerializedName("orderRepayRequiredMoney")
    var orderRepayRequiredMoney: Double? = null,
    /**
     * 订单创建时间
     */
    @SerializedName("orderCreateTime")
    var orderCreateTime: Long? = null,
    /**
     * 订单id
     */
    @SerializedName("orderId")
    var orderId: String? = null,
    /**
     * 认证方式
     */
    @SerializedName("orderSigningMethod")
    var orderSigningMethod: Int? = null,
    /***
     * 还款天数
     */
    @SerializedName("distanceRepayDays")
    var distanceRepayDays: Int = 0,
    /**
     * 车辆信息
     */
    @SerializedName("mortgageOrderCarList")
    var mortgageOrderCarList: ArrayList<BaseCarInfo>? = null,
    /**
     * 流转记录
     */
    @SerializedName("mortgageTurnList")
    var mortgageTurnList: ArrayList<MortgageTurnBean>? = null,
    /**
     * 利率
     */
    @SerializedName("mortgageRate")
    var mortgageRate: SingleFinanceRate? = null,
    @SerializedName("wjgzs")
    var wjgzs: Int? = null,
    /**
     * 选择中是否选中了这个Item
     * */
    var selectedState:Boolean = false

) {
    /**
     * Gives the state text for display, or "暂无" when the code has no description.
     */
    fun getOrderState(): String {
        // Precondition: orderFlowState must be set before this call, because the !! operator
        // throws a NullPointerException when it is null. The value is only looked up, never
        // checked against a range here.
        val desc = FinanceOrderState.getDescByCode(orderFlowState!!)
        // A null from getDescByCode, meaning an unknown code, falls back to "暂无", so callers never
        // receive null.
        return desc ?: "暂无"
    }
}
