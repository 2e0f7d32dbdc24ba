/*
 * Holds a path and a width as mutable, value-compared fields.
 */
package com.melberix.ewalker.bean

data class WxCode(
    var path: String,
    var width: Int
)
