package com.melberix.ewalker.bean

/**
 * @Description: 行驶证类
 */
data class VehicleLicense (
    var address: String? = "",
    var engineNo: String? = "",
    var issueDate: String? = "",
    var model: String? = "",
    var owner: String? = "",
    var plateNo: String? = "",
    var registerDate: String? = "",
    var seal: String? = "",
    var useCharacter: String? = "",
    var vehicleType: String? = "",
    var vin: String? = "",
    var extraData: String? = ""
)
