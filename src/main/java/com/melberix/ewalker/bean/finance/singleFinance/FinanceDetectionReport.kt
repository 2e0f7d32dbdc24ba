/*
 * Holds one detection report for a vehicle keyed by carVin, with three Long time fields plus
 * state, type and score values.
 */
package com.melberix.ewalker.bean.finance.singleFinance

/**
 * All ten properties default to null, so a report can be built with no arguments; data-class
 * equality compares every property.
 */
data class FinanceDetectionReport(
    var carVin: String? = null,
    var detectionCreateTime: Long? = null,
    var detectionEffectiveTime: Long? = null,
    var detectionTime: Long? = null,
    var detectionState: Int? = null,
    var detectionAccidentCar: Int? = null,
    var detectionType: Int? = null,
    var detectionValidity: Int? = null,
    var detectionScore: String? = null,
    var detectionUrl: String? = null
)
