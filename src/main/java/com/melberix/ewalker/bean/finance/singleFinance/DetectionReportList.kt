/*
 * Groups detection reports in a list together with an optional Long currentDate value.
 */
package com.melberix.ewalker.bean.finance.singleFinance

data class DetectionReportList(
        var currentDate: Long? = null,
        var list: ArrayList<FinanceDetectionReport> = ArrayList()
)
