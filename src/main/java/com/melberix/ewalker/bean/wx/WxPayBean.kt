/*
 * Holds six nullable string values, each defaulting to null, with data-class equality and copying.
 */
package com.melberix.ewalker.bean.wx

data class WxPayBean(
    var appid: String? = null,
    var noncestr: String? = null,
    var partnerid: String? = null,
    var paySign: String? = null,
    var prepayid: String? = null,
    var timestamp: String? = null
)
