/*
 * Holds detection fields linked to a product id; every field is nullable and defaults to null.
 */
package com.melberix.ewalker.bean.finance.singleFinance

data class FinanceDetection(
    var productDetectionAllow: Int? = null,
    var productDetectionCar: Int? = null,
    var productDetectionStatus: Int? = null,
    var productDetectionNum: Int? = null,
    var productDetectionId: String? = null,
    var productId: String? = null
)
