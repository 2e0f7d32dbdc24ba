/*
 * Pairs a short link, read from JSON "dwz", with its full url.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class ShortUrl(
    @SerializedName("dwz")
    var urlShort: String = "",
    @SerializedName("url")
    var url: String = ""
)
