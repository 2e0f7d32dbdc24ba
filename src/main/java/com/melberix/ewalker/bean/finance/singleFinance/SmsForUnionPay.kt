package com.melberix.ewalker.bean.finance.singleFinance

/**
 * 银联合同发送短信请求实体
 */
data class SmsForUnionPay(
    //签章请求流水号
    var reqSn: String = "",

    //合同操作标识
    var flag: Int? = null,

    //短信内容
    var msg: String? = ""
)
