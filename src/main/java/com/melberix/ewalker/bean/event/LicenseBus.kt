package com.melberix.ewalker.bean.event

// 车牌
class LicenseBus(
    var licenseStr: String = "已经上牌",
    var status: Boolean = false,
    var licenseStatus: Int = 1
)
