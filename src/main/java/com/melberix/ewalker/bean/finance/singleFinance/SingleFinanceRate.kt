package com.melberix.ewalker.bean.finance.singleFinance

/**
 * 费率实体类
 */
data class SingleFinanceRate(
    //额度费率
    var rateLendingQuotaMinOne: Double? = null,
    var rateLendingQuotaMaxOne: Double? = null
)
