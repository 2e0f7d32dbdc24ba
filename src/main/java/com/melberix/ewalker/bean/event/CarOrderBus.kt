package com.melberix.ewalker.bean.event

/**
 * @desc 车辆订单总线
 */
class CarOrderBus(

    /**
     * 车辆Id
     */
    var carId: String? = null,

    //*************************    成交相关 *************************

    /**
     * 选择的员工id
     */
    var dealStaffId: String? = null,

    /**
     * 选择的员工名称
     */
    var dealStaffName: String? = null,

    /**
     * 成交日期
     */
    var dealDate: String? = null,

    /**
     * 销售类型
     */
    var saleType: Int? = null,

    var saleTypeStr: String? = null,// 销售类型

    /**
     * 成交价
     */
    var dealPrice: Double? = null,

    /**
     * 定金
     */
    var deposit: Double? = null,

    /**
     * 尾款
     */
    var balance: Double? = null,

    var remarks: String? = null,// 备注

    //*********************** 客户相关 ********************

    var customerPhone: String? = null,// 客户手机号

    var customerName: String? = null,// 客户姓名

    var customerFromName: String? = null,// 客户来源

    var customerFromeId: String? = null,// 客户来源id

    var attribution: String? = null,// 客户类型

    var licenseNumber: Int? = null,// 有证/无证


    //***********************  保险相关 *****************

    /**
     * 0:未选择  1.选择的保险 2.选择了全部不买
     */
    var insuranceStates: Int? = 0,

    /**
     * 保险公司Id
     */
    var insuranceCompanyId: String? = null,

    /**
     * 保险公司名称
     */
    var insuranceCompanyName: String? = null,

    var businessInsurance: Double? = null,// 商业保险

    var forceInsurance: Double? = null,// 强制保险

    /***********************  挂户相关  **********************/

    var provinceId: String? = null,//省ID
    var provinceName: String? = "",//省名称
    var cityId: String? = null,// 市ID
    var cityName: String? = "",//市名称


    //*********************  支付相关 **************************

    /**
     * 付款类型
     */
    var payType: Int? = null,

    var payTypeStr: String? = "",// 付款类型

    /**
     * 过户费用
     */
    var transferCost: Double? = null,

    /**
     * 介绍费
     */
    var commission: Double? = null,

    /**
     * 开票费用
     */
    var billingCost: Double? = null,

    /**
     * 其他费用
     */
    var otherCost: Double? = null,

    var type: String? = null// 类型
) {

    /**
     * 填写界面类型
     */
    companion object {

        /**
         * Screen type keys. Each value is a plain string equal to its constant name, so editing
         * one breaks equality with any copy of the old text.
         */
        const val deal = "deal"// 成交

        /**
         * Inside this class a bare saleType means the Int? property, so write CarOrderBus.saleType
         * to get this key.
         */
        const val saleType = "saleType"// 销售类型

        /**
         * Same clash as saleType: inside the class a bare payType is the Int? property, not this
         * key.
         */
        const val payType = "payType"// 付款类型

        const val insurance = "insurance"// 保险

        const val province = "province"// 省

        const val city = "city"// 市

        const val base = "base"// 基础
    }
}
