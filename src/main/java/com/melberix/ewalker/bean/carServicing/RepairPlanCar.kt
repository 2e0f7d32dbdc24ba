/*
 * Holds one car's entry in a repair plan and turns its numeric status and first-or-second codes
 * into display labels, recomputed on each read.
 */
package com.melberix.ewalker.bean.carServicing

data class RepairPlanCar(
    var planCarOperatorName: String? = "无",
    var carId: String? = null,
    var planCarFirst: Int? = null,
    var planCarId: String? = null,
    var planCarStatus: Int? = null,
    var planCarOperator: String? = null
) {
    //0待整备,1整备中,2整备完成，-1无需整备
    val planCarStatusStr: String get() {
        // Null or unlisted codes, such as 3, give an empty label.
        return when (planCarStatus){
            -1 -> "无需整备"
            0 -> "待整备"
            1 -> "整备中"
            2 -> "整备完成"
            else -> ""
        }
    }

    //1首次；2二次
    val repairStatusStr: String get() {
        return when (planCarFirst){
            1 -> "首次"
            2 -> "二次"
            else -> ""
        }
    }
}
