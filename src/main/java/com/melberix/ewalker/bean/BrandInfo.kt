/*
 * Groups brands under one initial string; the list may be null.
 */
package com.melberix.ewalker.bean

data class BrandInfo(
        val initial: String = "",
        val brandInfo: List<Brand>? = null
)
