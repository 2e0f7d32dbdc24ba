/*
 * Holds one recognition result; vin and frontInfo default to non-null values, and only requestId
 * may be null.
 */
package com.melberix.ewalker.bean

data class OCRResultBean(
    var requestId: String?=null,
    var vin: String=""/*车架号*/,
    var frontInfo: VehicleLicense= VehicleLicense()/*行驶证正面*/
)
