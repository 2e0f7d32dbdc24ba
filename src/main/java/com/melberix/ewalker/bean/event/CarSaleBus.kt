package com.melberix.ewalker.bean.event

/**
 * Every field is nullable with a default, so an event can carry only what changed. Payment
 * defaults to cash (1 with "现金"), insurance state to 0, purchase price to 0.0, and province and
 * city names to "" rather than null. Each type code and its display string are set separately;
 * nothing here keeps them in step.
 */
class CarSaleBus(
        var saleType: Int? = null,//成交类型
        var saleTypeStr: String? = null,//成交类型
        var saleDealDate: String? = null,//成交日期
        var salePrice: Double? = null,//成交价格
        var saleRemark: String? = null,//成交备注
        var salePayType: Int? = 1,//现金1
        var salePayTypeStr: String? = "现金",//付款方式（现金/按揭）
        var saleMortgageName: String? = null,//按揭银行(按揭）
        var isFromCarSale: Boolean? = false,
        var saleMortgageId: String? = null,//按揭银行id

        var saleFirstPayment: Double? = null,//首付款
        var saleLoanLimit: Double? = null,//金融额度
        var saleMortgageCycle: Int? = null,//按揭周期
        var saleMortgagePrice: Double? = null,//按揭金额
        var saleMortgageDeposit: Double? = null,//按揭定金
        var saleDeposit: Double? = null,//留存订金
        var saleBalance: Double? = null,//尾款
        var saleTransferFee: Double? = null,//过户费用
        var saleCommission: Double? = null,//提成
        var saleBillPrice: Double? = null,//开票价
        var saleOtherPrice: Double? = null,//其他价格
        var saleBuyerMobile: String? = null,//买家联系方式-手机号
        var saleBuyerPhone: Int? = null,//买家联系方式-固话
        var saleBuyerName: String? = null,//买家姓名
        var saleInsuranceState: Int? = 0,//投保状态
        var saleInsuranceCompany: String? = null,//投保公司
        var saleInsuranceCompanyName: String? = null,

        var saleForceInsurPrice: Double? = null,//交强险
        var saleBusinessInsurPrice: Double? = null,//商业险
        var saleCreateTime: String? = null,//create_time订单创建时间
        var saleUpdateTime: String? = null,//update_time订单更新时间
        var saleDealUserId: String? = null,//订单成交人id
        var saleDealUserName: String? = null,//订单成交人
        var channelId: String? = null,//购车渠道id
        var channelName: String? = null,//购车渠道
        var provinceId: String? = null,//code
        var provinceName: String? = "",//购车地-province-省
        var cityId: String? = null,//code
        var cityName: String? = "",//购车地-city-市
        var carId: String? = null,//车id
        var carVin: String? = null,//车架号
        var carBuyPrice: Double? = 0.0,//收购车价格
        var carSourceInfo: String? = null,//车源编号
        var carBuyDate: Long? = null,//收购日期
        //买家编号-客户编号
        var saleBuyerCardNo: String? = null,
        var carShopId: String? = null,//车源门店
        var carMarketId: String? = null,//车源部门
        var carBillState: Int? = null

) {
}
