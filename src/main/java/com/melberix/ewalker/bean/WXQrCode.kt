/*
 * Holds one nullable string that Gson fills from the "wxQrCode" JSON key.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class WXQrCode (
    @SerializedName("wxQrCode")
    var wxQrCode: String? = null
)
