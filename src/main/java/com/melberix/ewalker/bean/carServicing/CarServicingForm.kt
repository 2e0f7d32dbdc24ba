/*
 * Payload sent to the backend with a total cost and a list of plan items, each serialized by Gson
 * under its annotated key.
 */
package com.melberix.ewalker.bean.carServicing

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class CarServicingForm(
        //传到后台的总花费
        @SerializedName("carTotalPrice")
        var carTotalPrice: Double? = null,

        //传到后台的基本项
        @SerializedName("repairPlanList")
        var repairPlanList: ArrayList<CarServicingFormItemBean>? = null
)
