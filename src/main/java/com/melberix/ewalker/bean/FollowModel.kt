/*
 * Holds one follow-up record for a vehicle: the contact made, booth appointment and arrival,
 * intention level, and the agreed deal terms. Coded integer fields are paired with getters that
 * turn each code into its Chinese label. copyFromOrder fills the deal-related fields from an
 * intention order. Every property is mutable and unvalidated, so callers can set fields in any
 * order.
 */
package com.melberix.ewalker.bean

/**
 * 跟进
 */
class FollowModel {
    //车辆id
    var carId: String?= null
    //下次跟进时间
    var nextFollowTime: String?= null
    //车辆标题
    var carTitle: String?= null

    //跟进方式
    //1电话 2微信 3短信 4邮件 5其他
    var upFollowMode: Int?= 0
    /**
     * Maps the contact-mode code to its label; for example 2 gives 微信, while the default 0, null
     * or any code outside 1 to 5 falls through to null.
     */
    fun getUpFollowModeString(): String? {
        when(upFollowMode) {
            1 -> return "电话"
            2 -> return "微信"
            3 -> return "短信"
            4 -> return "邮件"
            5 -> return "其他"
        }
        return null
    }
    //是否成功预约到展位 0:否 1:是
    var isAppoint: Int?= null
    //是否到达展位 0:否 1:是
    var isReach: Int?= null
    //预约时间
    var appointmentTime: String?= null
    //预约人姓名
    var appointReceiverName: String?= null
    //预约人id
    var appointReceiverId: String?= null
    //到达展位时间
    var reachTime: String?= null
    //接待人id
    var reachReceiverId: String?= null
    //接待人姓名
    var reachReceiverName: String?= null
    //交定金
    var earnest: String?= null
    //意向车辆照片
    var fixtureCarPic: String?= null
    //跟进备注
    var followRemark: String?= null

    //意向级别(状态)
    var customerLevelId: String?= null
    var customerLevelTxt: String?= null

    //固定车辆物流方式1.包物流 2.物流自理 3.物流可谈
    var fixtureLogistics: Int?= upFollowMode

    //固定车辆出售方式1.批发 2.直销 3.拍卖
    var fixtureSaleMode: Int?= null
    /**
     * Returns the sale-mode label for codes 1 to 3; any other value, including null, gives null.
     */
    fun getFixtureSaleModeString(): String? {
        when(fixtureSaleMode) {
            1 -> return "批发"
            2 -> return "直销"
            3 -> return "拍卖"
        }
        return null
    }

    //固定车辆交易方式1.定金 2.全款 3.金融分期
    var fixtureTradeMode: Int?= null
    /**
     * Same pattern for trade mode: 3 gives 金融分期, and unlisted codes give null.
     */
    fun getFixtureTradeModeString(): String? {
        when(fixtureTradeMode) {
            1 -> return "定金"
            2 -> return "全款"
            3 -> return "金融分期"
        }
        return null
    }

    /**
     * Logistics label for codes 1 to 3, null otherwise, so callers must handle a missing label.
     */
    fun getFixtureLogisticsText(): String? {
        when(fixtureLogistics) {
            1 -> return "包物流"
            2 -> return "物流自理"
            3 -> return "物流可谈"
        }
        return null
    }


    //申请意向单的价格
    var fixtureOrderPrice: String ?= null
    // 成交的时间
    var fixtureTime: String ?= null
    // 成交价格
    var fixturePrice: String ?= null
    // 成交人
    var fixtureUserId: String ?= null
    // 成交人名字
    var fixtureUserName: String ?= null
    // 失效时间
    var loseEfficacyTime: String ?= null

    /**
     * Copies the order's level, deal time, dealer, remark, prices and the three mode codes onto
     * this record, overwriting any earlier values. Fields the order does not supply, such as carId
     * or the appointment data, keep their current values. A null order leaves the record
     * unchanged.
     */
    fun copyFromOrder(intentionAlreadyOrcer: IntentionAlreadyOrcer?) {
        intentionAlreadyOrcer?:return
        customerLevelTxt = intentionAlreadyOrcer.orderLevelTxt
        customerLevelId = intentionAlreadyOrcer.orderLevelId
        fixtureTime = intentionAlreadyOrcer.orderTime
        fixtureUserId = intentionAlreadyOrcer.orderUserId
        fixtureUserName = intentionAlreadyOrcer.orderUserName
        followRemark = intentionAlreadyOrcer.orderFollowRemark
        fixturePrice = intentionAlreadyOrcer.orderPrice.toString()
        fixtureTradeMode = intentionAlreadyOrcer.orderTradeMode
        fixtureOrderPrice = intentionAlreadyOrcer.orderFixturePrice.toString()
        fixtureSaleMode = intentionAlreadyOrcer.orderSaleMode
        fixtureLogistics = intentionAlreadyOrcer.orderLogistics
    }
}
