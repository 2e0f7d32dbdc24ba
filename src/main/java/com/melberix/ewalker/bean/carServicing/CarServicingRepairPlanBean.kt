/*
 * Groups one repair plan's form item with its item list and operator logs; both lists default to
 * empty, yet stay nullable and can be reassigned.
 */
package com.melberix.ewalker.bean.carServicing

import com.melberix.ewalker.bean.carServicing.model.PlanItemModel

import java.util.ArrayList

data class CarServicingRepairPlanBean(
    var repairPlan: CarServicingFormItemBean? = null,
    var repairInfoList: ArrayList<PlanItemModel>? = arrayListOf(),
    var logList: ArrayList<PlanOperatorLogBean>? = arrayListOf()
)
