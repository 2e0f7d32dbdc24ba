/*
 * Holds one car's servicing details: its plan items, total cost, plan car record and that record's
 * id.
 */
package com.melberix.ewalker.bean.carServicing

import java.util.ArrayList

data class CarServicingDetailBean(
        var repairPlanList: ArrayList<CarServicingFormItemBean>? = null,
        var carTotalPrice: Double? = null,//总花费
        var repairPlanCar: RepairPlanCar? = null,
        var planCarId: String? = null
)
