/*
 * Staff member data read from JSON by field names, plus an unannotated status flag, false by
 * default.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class StaffInfo(
    @SerializedName("userMobile")
    var userMobile: String? = "",
    @SerializedName("customerNum")
    var customerNum: Int? = 0,
    @SerializedName("userName")
    var userName: String? = "",
    @SerializedName("userId")
    var userId: String? = "", var status: Boolean = false
)
