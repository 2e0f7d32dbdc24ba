package com.melberix.ewalker.bean

/**
 * @file:OCRIDCardInfo.kt
 * @brief:身份证OCR识别结果
 */

data class OCRIDCardInfo(
    var address: String? = "",
    var authority: String? = "",
    var birth: String? = "",
    var idNum: String? = "",
    var name: String? = "",
    var nation: String? = "",
    var sex: String? = "",
    var validDate: String? = "",
    var extraData: String? = ""
)
