/*
 * Gson-mapped holder for a follow-up count, defaulting to 0.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class FollowUpInfo(
    @SerializedName("followUpNum")
    var followUpNum: Int? = 0
)
