/*
 * Gives tab identifiers descriptive names, each stored as a string of digits. All the values are
 * distinct, so a value maps back to exactly one constant. The values are compared as text, not as
 * numbers.
 */
package com.melberix.ewalker.utils

object TabConstant {

    const val TAB_HOME = "173900"

    const val TAB_WORKBENCH = "43785"

    const val TAB_STATISTICS = "46620"

    const val TAB_AUCTION = "21257"


    /**
     * This value and TAB_HOME have six digits while the rest have five, so the ids do not share a
     * single length.
     */
    const val TAB_BUY_CAR = "125235"

    const val TAB_MY = "77834"

    const val TAB_OUTDATED_UNTREATED = "16990" //过期未处理

    const val TAB_VEHICLE_IN_GARAGE = "52974" //在库车辆

    const val TAB_SUBSCRIBE = "52226"


    const val TAB_TODAY_PENDING = "84754" //今日待跟进

    const val TAB_MY_FOLLOW_CUSTOMER = "53772"

    /**
     * The leading zero is part of the id: the text "08747" and the number 8747 are different
     * values. TAB_ALL_FOLLOW_CUSTOMER ("02568") has the same property.
     */
    const val TAB_WE_CHAT_PREVIEW = "08747" //微信预览

    const val TAB_STAFF_NOT_HANDLED = "88572" //员工未处理

    const val TAB_VEHICLE_OUT_GARAGE = "42184" //出库车辆

    const val TAB_VEHICLE_ENTRY = "72590" //车辆入库

    const val TAB_INSURANCE = "97375" //保险计算

    const val TAB_VEHICLE_VALUATION = "97794" //车辆评估

    const val TAB_CAR_DEALER_LOANS = "36729"

    const val TAB_ALREADY_BOOK = "47316" //已预约

    const val TAB_DETECTION = "67931" //检测

    const val TAB_UNDETECTION = "87676" //未检测

    const val TAB_ALL_FOLLOW_CUSTOMER = "02568"//所有跟进客户

    const val TAB_MY_FINISH_CUSTOMER = "89580" //我定车客户

    const val TAB_ALL_FINISH_CUSTOMER = "78581" //所有定车客户

    const val TAB_ADD_CUSTOMER = "77676" //新增客户

    const val TAB_ADDRESS_BOOK = "41395" //通讯录

    const val TAB_UNDO_INSPECTOR = "36327" //未处理检测单

    const val TAB_DONE_INSPECTOR = "49357" //已处理检测单

    const val TAB_PENDING_NEW_ASSIGNMENT = "88736" //待新分配

    const val TAB_CUSTOMER_LOANS = "58903" //客户贷款

    const val TAB_NEW_CUSTOMERS_TO_ASSIGNED = "21758" //新客分配

    const val TAB_STAFF_MANAGEMENT = "69339" //员工管理

    const val TAB_DATA_ANALYSIS = "93696" //数据分析

    const val TAB_FAIL_IN_GARAGE = "51349"

    const val TAB_APPLY_PUT_GARAGE = "37753" //申请入库


}
