/*
 * Holds one mileage range record whose fields Gson fills from the JSON keys named in the
 * annotations.
 */
package com.melberix.ewalker.bean.broadcast

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a missing key stays null after parsing.
 */
data class Mileage(
        @SerializedName("carMileageFrom")
        var carMileageFrom:Int?=null,
        @SerializedName("carMileageId")
        var carMileageId:Int?=null,
        @SerializedName("carMileageRemark")
        var carMileageRemark:String?=null,
        @SerializedName("carMileageTo")
        var carMileageTo:Int?=null
)
