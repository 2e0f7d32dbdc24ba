/*
 * Pairs a car type id and name, bound to JSON keys by Gson, with a mutable status flag that starts
 * false.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class BodyType(
        /**
         * 车型Id
         */
        @SerializedName("carTypeId")
        var carTypeId: Int?,
        /**
         * 车身型号名称
         */
        @SerializedName("carTypeName")
        var carTypeName: String?,
        var status: Boolean = false
)
