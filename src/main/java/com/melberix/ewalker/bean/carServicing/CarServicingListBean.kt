/*
 * Holds one car's row in a servicing list, every field nullable and defaulting to null except the
 * operator name, and turns the numeric plan status into a display label.
 */
package com.melberix.ewalker.bean.carServicing

import com.melberix.ewalker.bean.car.Car

data class CarServicingListBean(
    var car: Car? = null,
    var carId: String? = null,
    var planCarStatus: Int? = null,
    var firstImg: String? = null,
    var planCarOperatorName: String? = "无"
) {
    companion object {
        const val WAIT_SERVICING = 0
        const val IN_SERVICING = 1
        const val FINISH_SERVICING = 2
        const val NO_SERVICING = -1

        const val FIRST_REPAIR = 1
        const val SECOND_REPAIR = 2
    }

    /**
     * Checks planCarStatus against the four status codes in the companion object; null or any
     * other value, such as 3, gives an empty string.
     */
    val planCarStatusStr: String get() {
        return when {
            planCarStatus == WAIT_SERVICING -> "待整备"
            planCarStatus == IN_SERVICING -> "整备中"
            planCarStatus == FINISH_SERVICING -> "整备完成"
            planCarStatus == NO_SERVICING -> "无需整备"
            else -> ""
        }
    }
}
