/*
 * Pairs a nullable string key with an Int value defaulting to -1.
 */
package com.melberix.ewalker.bean

data class KeyIntValueBean(
        var key: String? = "",
        var value: Int = -1
)
