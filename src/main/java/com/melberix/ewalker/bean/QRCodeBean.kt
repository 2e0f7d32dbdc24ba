/*
 * Holds one nullable buyId string, empty by default.
 */
package com.melberix.ewalker.bean

data class QRCodeBean(
    var buyId: String? = ""
)
