package com.melberix.ewalker.bean

/**
 * 市场合同信息数据类
 */

data class MarketContractInfo(
    var contractSubject : String? = null,// 合同关键字
    var czfType : String? = null,// 摊铺类型关键字
    var gfType : String? = null// 柜房类型关键字
)
